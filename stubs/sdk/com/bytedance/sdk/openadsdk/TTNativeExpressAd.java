/* Stand-in for Pangle's TTNativeExpressAd (see TTAdSdk): a light placeholder view reading "广告". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    // TTAdConstant.IMAGE_MODE_LARGE_IMG: the placeholder stands for one large image.
    private static final int IMAGE_MODE_LARGE_IMG = 3;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float width;
    private final float height;
    private final TextView adView;
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        adView = new TextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Keeps the accepted width:height ratio; a height of 0 means "fit the content".
                if (TTNativeExpressAd.this.width > 0 && TTNativeExpressAd.this.height > 0) {
                    int w = getMeasuredWidth();
                    setMeasuredDimension(w, (int) (w * TTNativeExpressAd.this.height / TTNativeExpressAd.this.width));
                }
            }
        };
        adView.setText("广告");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(0xFF999999);
        adView.setBackgroundColor(0xFFF0F0F0);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        adView.setPadding(padding, padding, padding, padding);
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Pangle SDK, whose render can end in onRenderFail, this always posts
     * onRenderSuccess with the AdSlot's accepted size rather than a measured one; onAdShow and
     * onAdClicked are never called here.
     */
    public void render() {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onRenderSuccess(adView, width, height);
            }
        });
    }

    public View getExpressAdView() {
        return adView;
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
