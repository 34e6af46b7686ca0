/*
 * Defines the contract each ad platform adapter implements: start the platform SDK with the
 * Application, load the unit at a position in a list, load a single unit by its bidding token, and
 * show a cached ad. Results come back through listener callbacks rather than return values.
 */
package com.sw.waterfall.plug;

import android.app.Activity;
import android.app.Application;

import com.sw.waterfall.listener.LoadListener;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.CodeBean;

import java.util.List;

public interface BasePlug {

    /**
     * 初始化平台sdk
     */
    void init(Application context);

    /**
     * 开始请求广告
     */
    void load(Activity context, List<CodeBean> beans, int pos, LoadListener<Object> listener);

    /**
     * The GDT adapter uses this to load a unit with its bdToken.
     */
    void loadBd(Activity activity, CodeBean bean, LoadListener<Object> listener);

    /**
     * 开始展示广告
     */
    void show(Activity context, AdCache cache, ShowListener listener);
}
