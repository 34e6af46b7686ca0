/*
 * One video: its url, a title and an image url, read-only.
 */
package com.pritania.entity;

public class Video {
    private String videourl;
    private String title;
    private String imgurl;

    public String getVideourl() {
        return videourl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }
}
