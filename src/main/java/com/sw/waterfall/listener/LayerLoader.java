/*
 * Callbacks a layer load reports through: a loaded ad or an error for the code at index in list,
 * plus bidding loads.
 */
package com.sw.waterfall.listener;

import com.sw.waterfall.model.CodeBean;

import java.util.List;

public interface LayerLoader {
    void onLayerLoad(List<CodeBean> list, int index, Object ad);

    void onLayerError(List<CodeBean> list, int index, String error);

    /**
     * 竞价开始加载
     *
     * @param code Code
     * @param ad   广告
     */
    void onBdLoad(CodeBean code, Object ad);
}
