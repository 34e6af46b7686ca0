/*
 * Generic one-shot load result: the loaded ad of type T, or an error text.
 */
package com.sw.waterfall.listener;

public interface LoadListener<T> {
    void onLoad(T ad);

    void onError(String error);
}
