/*
 * Callbacks for X code loads, reporting the loaded ad or an error for the code at index in list.
 */
package com.sw.waterfall.listener;

import com.sw.waterfall.model.CodeBean;

import java.util.List;

public interface XLoader {
    void onXLoad(List<CodeBean> list, int index, Object ad);

    void onXError(List<CodeBean> list, int index, String error);
}
