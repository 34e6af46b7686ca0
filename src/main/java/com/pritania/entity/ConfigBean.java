package com.pritania.entity;

/**
 * Server config: destroy 1 closes the app, a changed cache version clears the caches, share is the share link.
 */
public class ConfigBean {
    private int destroy;
    private String cache;
    private String share;

    public int getDestroy() {
        return destroy;
    }

    public String getCache() {
        return cache;
    }

    public String getShare() {
        return share;
    }
}
