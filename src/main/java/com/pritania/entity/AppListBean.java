/*
 * Response body for the download list: one ListBean per app with name, icon, description and url.
 * With no setters or constructors, the values come only from parsing the response.
 */
package com.pritania.entity;

import java.util.List;

/**
 * Apps to download: url is the download link.
 */
public class AppListBean {
    /**
     * Passed as is to DownloadFragment's adapter through setNewData.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String icon;
        private String desc;
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
