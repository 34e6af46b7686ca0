/*
 * Read-only data for a friend's activity: the same share code, title, image and counters as
 * KnifeCodeBean, plus the friend's name. Being Serializable, it can be put into a Bundle or Intent
 * extra.
 */
package com.pritania.entity;

import java.io.Serializable;

/**
 * A friend's activity behind a share code: name is the friend's name.
 */
public class KnifeInfoBean implements Serializable {
    private String shareCode;
    private String name;
    private String title;
    private String img;
    private int helpCount;
    private int needCount;

    public String getShareCode() {
        return shareCode;
    }

    public String getName() {
        return name;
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
