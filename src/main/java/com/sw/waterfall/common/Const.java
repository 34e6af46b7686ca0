/*
 * Shared constants: the log tag, the MMKV store id, a default cache count of two, message
 * what-codes and failure flag strings.
 */
package com.sw.waterfall.common;

public interface Const {

    String TAG = "waterfall";

    String MMKV_ID_WATERFALL = "waterfall";

    int DEFAULT_CACHE_COUNT = 2;

    int WHAT_UPLOAD_LOG = 97;
    int WHAT_LOAD_LAYER = 98;
    int WHAT_LOAD_X = 99;

    String FLAG_CODE_LIMIT = "code limit";

    String FLAG_BIDDING_FAIL = ":bidding";
}
