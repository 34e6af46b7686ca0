/*
 * Holds the server endpoint paths used with MyHttpUtil. The first five constants are absolute
 * addresses, which MyHttpUtil passes through unchanged. All the others are relative paths built
 * from the app/ or news/ prefix, and MyHttpUtil.post and postWithToken add the fixed base address
 * in front of them.
 */
package com.pritania.http;

public class HttpAPI {

    /**
     * These absolute addresses start with http, so post and postWithToken do not add the base
     * prefix.
     */
    public static final String URL_GET_PROXY_USER_INFO = "https://api.example/miniapp/app/getProxyUserInfo";
    public static final String URL_GET_PROXY_USER_STATUS = "https://api.example/miniapp/app/getProxyUserStatus";
    public static final String URL_GET_APPS = "https://api.example/miniapp/app/getApps";
    public static final String URL_ADD_AD_RECORD = "https://api.example/miniapp/app/addAdRecord";
    public static final String URL_ADD_SUCCESS_AD_REWARD = "https://api.example/miniapp/app/addSuccessAdRecord";

    /**
     * Path prefixes for the two endpoint groups below. They end in a slash, so endpoint names are
     * joined to them directly.
     */
    public static final String URL_NEWS = "news/";
    public static final String URL_APP = "app/";

    /**
     * Each app endpoint is URL_APP plus a name. For example, URL_GET_INTEGRAL_TYPE is
     * app/getIntegralType, which post turns into the base address followed by app/getIntegralType.
     */
    public static final String URL_LOGIN = URL_APP + "appLogin";
    public static final String URL_GET_BANNER = URL_APP + "getBanners";
    public static final String URL_GET_DRAW_TYPE = URL_APP + "getDrawType";
    public static final String URL_GET_INTEGRAL_TYPE = URL_APP + "getIntegralType";
    public static final String URL_GET_INTEGRAL_SECOND_TYPE = URL_APP + "getIntegralSecondType";
    public static final String URL_GET_DRAW_INFO_LIST_BY_TYPE = URL_APP + "getDrawInfoListByType";
    public static final String URL_GET_INTEGRAL_ACTIVITIES = URL_APP + "getIntegralActivities";
    public static final String URL_GET_DRAW_INFO = URL_APP + "getDrawInfo";
    public static final String URL_GET_INTEGRAL_INFO = URL_APP + "getIntegralInfo";
    public static final String URL_GET_DRAW_INFO_LIST = URL_APP + "getDrawInfoList";
    public static final String URL_TAKE_DRAW = URL_APP + "takeDraw";
    public static final String URL_TAKE_DRAW_HELP = URL_APP + "takeDrawHelp";
    public static final String URL_GET_MINI_SHARE_INFO = URL_APP + "getMiniShareInfo";
    public static final String URL_GET_SHARE_INFO = URL_APP + "getShareInfo";
    public static final String URL_REDUCE_INTEGRAL = URL_APP + "reduceIntegral";
    public static final String URL_GET_ACTIVITIES = URL_APP + "getActivities";
    public static final String URL_TAKE_INTEGRAL = URL_APP + "takeIntegral";
    public static final String URL_GET_WIN_LIST_BY_DRAW_ID = URL_APP + "getWinListByDrawId";
    public static final String URL_GET_WIN_LIST = URL_APP + "getWinList";
    public static final String URL_GET_PAR_TAKE_LIST = URL_APP + "getPartakeList";
    public static final String URL_SHARE_CODE = URL_APP + "getShareCode";
    public static final String URL_EXCHANGE_CARD_NUM = URL_APP + "exchangeCardNum";
    public static final String URL_HELP = URL_APP + "help";
    public static final String URL_GET_DRAW_USERS = URL_APP + "getDrawUsers";
    public static final String URL_GET_CUSTOMER_SERVICE = URL_APP + "getCusSers";
    public static final String URL_EXCHANGE = URL_APP + "new_exchange";
    public static final String URL_GET_DRAWED_LIST = URL_APP + "getDrawedList";
    public static final String URL_GET_FIRST_KNIFE_ACTIVITY = URL_APP + "getFirstActivity";
    /**
     * WelfareFragment uses this for the marquee's winner names, and uses URL_GET_INTEGRAL_TYPE and
     * URL_GET_INTEGRAL_SECOND_TYPE for its tabs and spinner.
     */
    public static final String URL_GET_SHARE_PEOPLE = URL_APP + "getSharePeoples";

    /**
     * These endpoints are built from URL_NEWS, except URL_GET_OUT_DRAW_INFO below, which is built
     * from URL_APP.
     */
    public static final String URL_GET_TYPES = URL_NEWS + "get_types";
    public static final String URL_CONFIG = URL_NEWS + "cacheConfig";
    public static final String URL_ADD_READ_COUNT = URL_NEWS + "add_read_count";
    public static final String URL_GET_TYPE_DETAIL = URL_NEWS + "get_type_detail";
    public static final String URL_GET_OUT_DRAW_INFO = URL_APP + "getOutDrawInfo";
}
