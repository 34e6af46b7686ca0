/*
 * Shows customer service entries, one selectable text row per entry joined as name and contact.
 * setData may run before or after the view exists. mList keeps the data, and mLlList is non-null
 * only between onViewCreated and onDestroyView, which decides whether rows are built at once or
 * later in onViewCreated. showList iterates mList without a null check, so setData must come
 * before the view is created.
 */
package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritania.R;
import com.pritania.entity.CustomerServiceBean;
import com.pritania.util.DpAndPx;

import java.util.List;

/**
 * 客服列表弹窗，每行“名称：联系方式”，可长按复制。
 */
public class CustomerServiceDialog extends BaseDialog {

    /**
     * Entries to show, kept across view recreation so rows can be rebuilt from them.
     */
    private List<CustomerServiceBean.ListBean> mList;
    /**
     * Row container; it is non-null only while the view exists, and setData tests that.
     */
    private LinearLayout mLlList;

    public void setData(List<CustomerServiceBean.ListBean> list) {
        mList = list;
        // 视图已创建时直接刷新
        if (mLlList != null) {
            showList();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_customer_service;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLlList = view.findViewById(R.id.ll_list);
        showList();
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference means later setData calls only store the list until a new view
        // exists.
        mLlList = null;
    }

    private void showList() {
        // Clearing first makes repeated calls replace rows instead of appending: two calls with 3
        // entries each leave 3 rows, not 6.
        mLlList.removeAllViews();
        for (CustomerServiceBean.ListBean bean : mList) {
            mLlList.addView(newRow(bean.getName() + "：" + bean.getContact()));
        }
    }

    private TextView newRow(String text) {
        // Rows take the container's context, so they follow its theme.
        TextView row = new TextView(mLlList.getContext());
        // 6dp of vertical padding, converted to pixels for the screen density.
        int padding = DpAndPx.dip2px(6);
        row.setPadding(0, padding, 0, padding);
        row.setTextSize(15);
        row.setTextColor(ContextCompat.getColor(mLlList.getContext(), R.color.app_text_dark));
        // Selectable text is what makes the long-press copy work.
        row.setTextIsSelectable(true);
        row.setText(text);
        return row;
    }
}
