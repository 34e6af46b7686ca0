package com.pritania.entity;

import java.io.Serializable;

/**
 * My share code for an activity, to send to friends; helpCount of needCount helps so far.
 */
public class KnifeCodeBean implements Serializable {
    private String shareCode;
    private String title;
    private String img;
    private int helpCount;
    private int needCount;

    public String getShareCode() {
        return shareCode;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public int getNeedCount() {
        return needCount;
    }
}
