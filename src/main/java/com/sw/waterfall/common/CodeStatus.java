/*
 * States of a code, each carrying an int from 0 to 5 that getStatus returns.
 */
package com.sw.waterfall.common;

public enum CodeStatus {

    INIT(0),//初始化
    PENDING(1),//询价中
    INQUIRY_FAIL(2),//询价失败
    FILLED(3),//已填充
    CACHED(4),//已缓存
    FAIL(5),//加载失败
    ;

    int status;

    CodeStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
