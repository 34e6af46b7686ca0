package com.pritania.entity;

import java.io.Serializable;

/**
 * Serializable feed entry holding an id, title, image url, count, type, tip, a double integral, a
 * target url and the isAd flag. Everything is read through getters only.
 */
public class Picture implements Serializable {
    private int id;
    private String title;
    private String imgurl;
    private int count;
    private int type;
    private String tip;
    private double integral;
    private String toUrl;
    private boolean isAd;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public String getTip() {
        return tip;
    }

    public double getIntegral() {
        return integral;
    }

    public String getToUrl() {
        return toUrl;
    }

    public boolean isAd() {
        return isAd;
    }
}
