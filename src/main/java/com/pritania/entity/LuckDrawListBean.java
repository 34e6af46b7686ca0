/*
 * List of draws, each with an id, a small image, an image, first prize text and countLimit.
 * Everything is read-only.
 */
package com.pritania.entity;

import java.util.List;

/**
 * Lucky draws; countLimit is how many joins a draw needs.
 */
public class LuckDrawListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String smallImg;
        private String img;
        private String firstPrize;
        /**
         * As a primitive, it is 0 if the parser never sets it.
         */
        private int countLimit;

        public int getId() {
            return id;
        }

        public String getSmallImg() {
            return smallImg;
        }

        public String getImg() {
            return img;
        }

        public String getFirstPrize() {
            return firstPrize;
        }

        public int getCountLimit() {
            return countLimit;
        }

    }
}
