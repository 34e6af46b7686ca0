/*
 * Holds the cached user's profile, which SpUser writes to and reads from JSON through Gson, so the
 * field names serve as the stored keys. Three constructors cover different sources. The two
 * shorter ones leave userId at 0 and regTime null, and the seven-argument one sets every field.
 */
package com.sw.basiclib.cache.user;

import com.pritania.plugs.login.LoginPlatform;

/**
 * User information cache
 */

public class UserInfoEntity {

    /**
     * Defaults to an empty string, which SpUser.checkLogin reads as logged out. phone has no
     * default and starts as null.
     */
    private String uid = "";
    private  String phone;
    private String name = "";
    private String iconUrl;
    private String regTime;
    private long userId;
    private LoginPlatform loginPlatform;

    public UserInfoEntity() {
    }

    /**
     * A platform login: id is the platform's user id, kept as uid.
     */
    public UserInfoEntity(String id, String name, String iconUrl, LoginPlatform loginPlatform) {
        // Delegates with a null telephone, so SpUser.checkBindPhone reports false for such a user.
        this(id, name, null, iconUrl, loginPlatform);
    }

    public UserInfoEntity(String id, String name, String telephone, String iconUrl, LoginPlatform loginPlatform) {
        this.uid = id;
        this.name = name;
        this.phone = telephone;
        this.iconUrl = iconUrl;
        this.loginPlatform = loginPlatform;
    }

    public UserInfoEntity(long userId, String uid, String regTime, String name, String phone, String avatar, LoginPlatform loginPlatform) {
        this.userId= userId;
        this.uid = uid;
        this.regTime = regTime;
        this.name = name;
        this.phone = phone;
        this.iconUrl = avatar;
        this.loginPlatform = loginPlatform;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters.
     */
    public UserInfoEntity setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public long getUserId(){
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public LoginPlatform getLoginPlatform() {
        return loginPlatform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRegTime() {
        return regTime;
    }

    @Override
    public String toString() {
        // userId is wrapped in quotes like the strings, e.g. userId='0' after the four-argument
        // constructor.
        return "UserInfoEntity{" +
                "uid='" + uid + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", regTime='" + regTime + '\'' +
                ", userId='" + userId + '\'' +
                ", loginPlatform=" + loginPlatform + '}';
    }
}
