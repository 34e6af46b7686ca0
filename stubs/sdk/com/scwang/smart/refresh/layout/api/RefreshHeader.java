/* Stand-in for SmartRefreshLayout v2's RefreshHeader (see SmartRefreshLayout). */
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader {
}
