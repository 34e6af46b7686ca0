/*
 * Adapter for the second-level welfare category spinner. It owns a mutable list that setData
 * refills in place, and a current type that affects only the drop-down rows, matched by id. Every
 * row is a plain TextView built by newRow; getView then restyles the collapsed row as small grey
 * caption text.
 */
package com.pritania.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritania.R;
import com.pritania.entity.Type;

import java.util.List;

/**
 * 福利二级分类下拉框：每行一个分类标题，当前选中的分类在下拉列表里用主色高亮。
 */
public class WelfareSecondTypeSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Mutated by setData, so the list handed to the constructor must support clear and addAll.
     */
    private final List<Type> mTypeList;
    private Type mCurrentType;

    public WelfareSecondTypeSpinnerAdapter(Context context, List<Type> typeList) {
        mContext = context;
        mTypeList = typeList;
    }

    /**
     * 用新的分类替换列表内容（之后由调用方 notifyDataSetChanged）
     */
    public void setData(List<Type> typeList) {
        // Passing the adapter's own list would otherwise clear it before copying it back, leaving
        // the spinner empty.
        if (typeList == mTypeList) {
            return;
        }
        mTypeList.clear();
        // A null list leaves the spinner with no rows.
        if (typeList != null) {
            mTypeList.addAll(typeList);
        }
    }

    /**
     * 记录当前分类；下拉列表每次打开时重新绑定，所以这里不刷新
     */
    public void setCurrentType(Type type) {
        mCurrentType = type;
    }

    @Override
    public int getCount() {
        return mTypeList.size();
    }

    @Override
    public Type getItem(int position) {
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 下拉框收起时的视图：图标下方的一行小字写当前分类（WelfareFragment 选中后会把它隐藏，只留图标）
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a TextView is reused; any other convertView is replaced by a fresh row.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            // Collapsed rows fill the spinner's height and put the text at the bottom edge.
            textView = newRow(ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            textView.setPadding(dp(2), 0, dp(2), dp(2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_gray));
        }
        textView.setText(getItem(position).getTitle());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newRow(dp(44));
        Type type = getItem(position);
        // The highlight is decided by id, so a Type with the same id from a refilled list still
        // matches.
        boolean current = mCurrentType != null && mCurrentType.getId() == type.getId();
        textView.setText(type.getTitle());
        // Both colors are set on every bind, so a reused row that was highlighted drops the
        // highlight when it shows another type.
        textView.setTextColor(ContextCompat.getColor(mContext, current ? R.color.app_primary : R.color.app_text_dark));
        textView.setBackgroundColor(ContextCompat.getColor(mContext, current ? R.color.app_primary_light : R.color.white));
        return textView;
    }

    /**
     * Common row base at full width and the given height; getView later overrides its gravity,
     * padding and text size for the collapsed row.
     */
    private TextView newRow(int height) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dp(16), 0, dp(16), 0);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates: at density 2.75, dp(2) is 5.5 and becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
