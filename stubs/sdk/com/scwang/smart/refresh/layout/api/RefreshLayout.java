/* Stand-in for SmartRefreshLayout v2's RefreshLayout (see SmartRefreshLayout). */
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
