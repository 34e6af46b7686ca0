package com.pritania.plugs;

/**
 * One answer of any type, for example an ad's reward or a dialog's choice.
 */
public interface CallBack {
    void call(Object o);
}
