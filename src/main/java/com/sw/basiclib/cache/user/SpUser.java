/*
 * Stores the current user as one Gson JSON string under a single SPUtils key, and answers the
 * login and phone-binding checks by reading it back. Every read parses the stored string again, so
 * a change saved by saveUserInfo is seen on the next call.
 */
package com.sw.basiclib.cache.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritania.util.SPUtils;

public class SpUser {

    private static final String USER_INFO = "user_info_";

    private static Gson mGson = new Gson();

    public SpUser() {}

    public static boolean checkLogin() {
        if (getUserInfo() == null) {
            return false;
        }
        // An entity made by the no-argument constructor has an empty uid, so with nothing stored
        // this returns false.
        return !TextUtils.isEmpty(getUserInfo().getUid());
    }

    public static boolean checkBindPhone() {
        if (getUserInfo() == null) {
            return false;
        }
        return !TextUtils.isEmpty(getUserInfo().getPhone());
    }

    /**
     * Save the user information
     *
     * @param data object to save
     */
    public static void saveUserInfo(UserInfoEntity data) {
        SPUtils.put(USER_INFO, mGson.toJson(data));
    }

    /**
     * Get user information
     */
    public static UserInfoEntity getUserInfo() {
        String json = (String) SPUtils.get(USER_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            return mGson.fromJson(json, UserInfoEntity.class);
        }

        // With nothing stored, an empty entity is returned instead of null.
        return new UserInfoEntity();
    }

    /**
     * Empty user information
     */
    public static void clear() {
        SPUtils.remove(USER_INFO);
    }
}
