package com.pritania;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, then lets the screen set its status bar and views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        setStatusBar();
        initLayout();
    }

    protected abstract int getLayout();

    protected void setStatusBar() {
    }

    protected abstract void initLayout();
}
