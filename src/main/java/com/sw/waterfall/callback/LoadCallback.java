/*
 * A no-argument callback, onLoad, that carries no result or error.
 */
package com.sw.waterfall.callback;

public interface LoadCallback {

    void onLoad();
}
