package com.pritania.dialog;

/**
 * Mini-program share info from app/getMiniShareInfo.
 */
public class WechatShareInfoBean {
    private String title;
    private String desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
