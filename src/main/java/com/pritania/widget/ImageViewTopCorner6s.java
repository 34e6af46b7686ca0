/*
 * An image view with 6dp rounded top corners and square bottom corners, made by clipping its
 * drawing to a path that is rebuilt on each size change.
 */
package com.pritania.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 上面两个角是 6dp 圆角、下面两个角是直角的 ImageView（用在卡片顶部）。
 */
public class ImageViewTopCorner6s extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final float mRadius;

    public ImageViewTopCorner6s(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp in pixels from the display density, e.g. 18px at density 3.
        mRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 左上、右上、右下、左下 各一对 x/y 半径
        float[] radii = {mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0};
        // The path is cleared first, so after a resize it holds only the shape for the current
        // bounds.
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The clip sits inside save and restore, so only the image drawing is shaped.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
