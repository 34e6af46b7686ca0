package com.pritania.dialog;

/**
 * Mini-program share info from app/getMiniShareInfo.
 */
public class WechatShareInfoBean {
    private String title;
    private String desc;
    private String url;
}
