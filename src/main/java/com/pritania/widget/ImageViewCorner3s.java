/*
 * An image view that clips its drawing to a rounded rectangle with 3dp corners; the path is
 * rebuilt whenever the size changes and applied around the normal image drawing.
 */
package com.pritania.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 四个角都是 3dp 圆角的 ImageView（绘制时按圆角矩形裁剪）。
 */
public class ImageViewCorner3s extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final float mRadius;

    public ImageViewCorner3s(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels from the display density, e.g. 9px at density 3.
        mRadius = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The rectangle covers the full view bounds, so any padding area is clipped as well.
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Saving first and restoring afterwards keeps the clip from affecting anything drawn after
        // super.onDraw.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
