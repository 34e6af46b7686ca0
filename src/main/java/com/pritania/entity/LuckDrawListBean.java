package com.pritania.entity;

import java.util.List;

/**
 * Lucky draws; count is how many have joined, countLimit how many are needed.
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
        private int countLimit;
        private int count;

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

        public int getCount() {
            return count;
        }
    }
}
