/*
 * Integer identifiers for ad network platforms, numbered one to six.
 */
package com.sw.waterfall.common;

public interface Platform {

    int TOPON = 1;
    int GDT = 2;
    int PANGLE = 3;
    int KS = 4;
    int GM = 5;
    int BAIDU = 6;

}
