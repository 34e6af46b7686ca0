/* Stand-in for SmartRefreshLayout v2's ClassicsHeader (see com.scwang.smart.refresh.layout.SmartRefreshLayout). */
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private boolean enableLastTime = true;

    public ClassicsHeader(Context context) {
        super(context);
    }

    /**
     * Only stores the flag, which nothing here reads; the library's header uses it to show or hide
     * its last-update time line.
     */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }
}
