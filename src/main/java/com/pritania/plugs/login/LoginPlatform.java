package com.pritania.plugs.login;

/**
 * Where a user signed in from. The server's type codes (Wechat 1, QQ 2, Tourist 3) are mapped
 * where the login request is made.
 */
public enum LoginPlatform {
    QQ,
    Wechat,
    Tourist
}
