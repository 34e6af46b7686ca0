/*
 * Immutable result of one sign-in. The four values are set once in the constructor and are only
 * read through getters.
 */
package com.pritania.plugs.login;

/**
 * The profile a sign-in gives: the platform's user id, name and avatar URL.
 */
public class ThreePlatformUserInfoEntity {
    private final String id;
    private final String name;
    private final String iconUrl;
    /**
     * The id alone does not say where it came from, so loginPlatform records that. None of the
     * four values is checked, so any may be null.
     */
    private final LoginPlatform loginPlatform;

    public ThreePlatformUserInfoEntity(String id, String name, String iconUrl, LoginPlatform loginPlatform) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.loginPlatform = loginPlatform;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public LoginPlatform getLoginPlatform() {
        return loginPlatform;
    }
}
