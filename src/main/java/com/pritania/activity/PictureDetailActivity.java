/*
 * Shows one Picture passed as an intent extra: its title and the image loaded from imgurl. A
 * missing extra closes the screen with a toast.
 */
package com.pritania.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseActivity;
import com.pritania.R;
import com.pritania.entity.Picture;
import com.pritania.util.ImageUtils;

/**
 * 图片详情：显示图片和标题。
 */
public class PictureDetailActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_picture_detail;
    }

    @Override
    protected void initLayout() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // The key is the literal "picture"; callers must use the same string because no constant
        // is shared.
        Picture picture = (Picture) getIntent().getSerializableExtra("picture");
        if (picture == null) {
            ToastUtil.show("图片信息获取失败");
            finish();
            return;
        }
        TextView tvTitle = findViewById(R.id.tv_picture_title);
        ImageView ivPicture = findViewById(R.id.iv_picture);
        tvTitle.setText(picture.getTitle());
        ImageUtils.loadImgByUrl(ivPicture, picture.getImgurl());
    }
}
