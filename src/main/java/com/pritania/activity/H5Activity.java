package com.pritania.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.pritania.BaseActivity;
import com.pritania.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page of KEY_URL in the X5 WebView; links stay inside, back goes back in the page history.
 */
public class H5Activity extends BaseActivity {
    public static final String KEY_URL = "url";

    private WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initLayout() {
        String url = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Other schemes (an app's own links) go to the app that handles them, if any.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // Nothing handles it: stay on the page.
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Taken out of the window first, as a WebView must be before destroy().
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
