/*
 * Holds the Picture list under the field name news.
 */
package com.pritania.entity;

import java.util.List;

public class PictureListBean {
    private List<Picture> news;

    public List<Picture> getNews() {
        return news;
    }
}
