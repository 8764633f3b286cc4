/*
 * Shows a fixed about page. initViews looks up the back button and the version label and sets the
 * back click handler, then loadData writes the version text, so loadData relies on initViews
 * having run first.
 */
package com.u8.peranyo.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;

import app.callback.ActivityClickListener;

/**
 * Static page with the app's logo, name and version, and a back button.
 */
public final class AboutUsActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    public ImageView ivBack;
    public TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvVersion = findViewById(R.id.tv_version);
        ivBack.setOnClickListener(new ActivityClickListener(this, 0));
    }

    @Override
    public void initSensors() {
    }

    @Override
    public void loadData() {
        // The version name comes from AppUtils and fills the placeholder of the string resource.
        tvVersion.setText(getString(R.string.screens_about_version, AppUtils.getAppVersionName()));
    }
}
