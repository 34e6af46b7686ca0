/*
 * Builds a bottom-tab button in code: a vertical LinearLayout holding a 22dp icon View over a
 * small label. The icon's background is one GradientDrawable that setType reshapes and setChecked
 * recolors. Every state change ends in updateColors, which reads mChecked and mHollow, so those
 * flags must be set before it runs.
 */
package com.pritania.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritania.R;
import com.pritania.activity.MainActivity;

/**
 * 底部标签按钮：上面一个形状图标，下面是文字。setType 决定文字和图标形状，
 * setChecked 在主色（选中）和灰色（未选中）之间切换图标和文字的颜色。
 */
public class MainButton extends LinearLayout {

    private final View mIcon;
    private final TextView mLabel;
    /**
     * Shared by setType and updateColors; changing its shape, radius, color or stroke redraws the
     * icon in place.
     */
    private final GradientDrawable mIconDrawable = new GradientDrawable();
    /**
     * 空心图标只画描边，实心图标填充颜色
     */
    private boolean mHollow;
    /**
     * Starts false, so a new button shows the unchecked color.
     */
    private boolean mChecked;

    public MainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);

        mIcon = new View(context);
        mIcon.setBackground(mIconDrawable);
        addView(mIcon, new LayoutParams(dp(22), dp(22)));

        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mLabel.setGravity(Gravity.CENTER);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(3);
        addView(mLabel, labelParams);

        // Paints the initial unchecked, solid state before any type is set.
        updateColors();
    }

    /**
     * type 为 MainActivity.FRAGMENT_PIC .. FRAGMENT_MINE（1..5）：图片 实心方块，视频 实心圆，
     * 福利 空心圆，下载 空心方块，我的 竖向胶囊。
     */
    public void setType(int type) {
        int width = dp(22);
        int height = dp(22);
        float radius = 0;
        // Each call starts again from a solid 22x22 icon with no radius; an unknown type keeps the
        // previous label and shape but loses the hollow style and the corners.
        mHollow = false;
        switch (type) {
            case MainActivity.FRAGMENT_PIC:
                mLabel.setText(R.string.main_tab_pic);
                mIconDrawable.setShape(GradientDrawable.RECTANGLE);
                radius = dp(3);
                break;
            case MainActivity.FRAGMENT_VIDEO:
                mLabel.setText(R.string.main_tab_video);
                mIconDrawable.setShape(GradientDrawable.OVAL);
                break;
            case MainActivity.FRAGMENT_WELFARE:
                mLabel.setText(R.string.main_tab_welfare);
                mIconDrawable.setShape(GradientDrawable.OVAL);
                mHollow = true;
                break;
            case MainActivity.FRAGMENT_DOWNLOAD:
                mLabel.setText(R.string.main_tab_download);
                mIconDrawable.setShape(GradientDrawable.RECTANGLE);
                radius = dp(3);
                mHollow = true;
                break;
            case MainActivity.FRAGMENT_MINE:
                mLabel.setText(R.string.main_tab_mine);
                mIconDrawable.setShape(GradientDrawable.RECTANGLE);
                // 14dp wide with a 7dp radius, half the width, so both ends are full semicircles:
                // a vertical capsule 14 by 22dp.
                width = dp(14);
                radius = dp(7);
                break;
            default:
                break;
        }
        mIconDrawable.setCornerRadius(radius);
        // The params made in the constructor are changed and set again so the new size triggers a
        // layout pass.
        LayoutParams params = (LayoutParams) mIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        mIcon.setLayoutParams(params);
        updateColors();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        updateColors();
    }

    private void updateColors() {
        int color = ContextCompat.getColor(getContext(),
                mChecked ? R.color.app_primary : R.color.app_tab_unchecked);
        mLabel.setTextColor(color);
        if (mHollow) {
            // A hollow icon gets a transparent fill and a 3dp stroke in the state color; a solid
            // icon drops the stroke and is filled instead. Both the fill and the stroke are reset
            // on each call, so switching between the styles leaves nothing behind.
            mIconDrawable.setColor(0);
            mIconDrawable.setStroke(dp(3), color);
        } else {
            mIconDrawable.setStroke(0, 0);
            mIconDrawable.setColor(color);
        }
        mIcon.invalidate();
    }

    /**
     * Truncates rather than rounds: at density 2.75, 22dp gives 60.5, kept as 60.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
