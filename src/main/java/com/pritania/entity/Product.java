package com.pritania.entity;

import java.io.Serializable;

/**
 * Serializable product record: pid, name, image, a double amount, convertCount, toType, url and
 * isLimit. isLimit is stored as an int, not a boolean.
 */
public class Product implements Serializable {
    private int pid;
    private String name;
    private String img;
    private double amount;
    private int convertCount;
    private int toType;
    private int isLimit;
    private String url;

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public double getAmount() {
        return amount;
    }

    public int getConvertCount() {
        return convertCount;
    }

    public int getToType() {
        return toType;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public String getUrl() {
        return url;
    }
}
