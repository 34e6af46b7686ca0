/*
 * Loads the URL passed under KEY_URL into the layout's Tencent X5 WebView once the layout is
 * bound; nothing else about the WebView is configured here.
 */
package com.pritania.activity;

import com.pritania.BaseActivity;
import com.pritania.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page of KEY_URL in the X5 WebView.
 */
public class H5Activity extends BaseActivity {
    public static final String KEY_URL = "url";

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initLayout() {
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
