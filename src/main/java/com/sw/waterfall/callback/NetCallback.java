/*
 * Receives a network result as a raw string through one method.
 */
package com.sw.waterfall.callback;

public interface NetCallback {

    void call(String res);
}
