/*
 * Static information screen whose content comes entirely from its layout. It loads no data and
 * only wires a back-icon listener and status-bar settings. The back icon is null-checked, so a
 * layout without R.id.iv_back simply leaves it without a listener.
 */
package com.u8.peranyo.ui;

import android.widget.ImageView;

import app.callback.ActivityClickListener;

import com.pera4u.peso.R;
import com.u8.peranyo.ui.login.BaseLoginActivity;

import com.gyf.immersionbar.ImmersionBar;

public final class DragonPayIntroduceActivity extends BaseLoginActivity {
    public ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dragon_pay_introduce;
    }

    /**
     * Left empty: this screen requests nothing and keeps no state beyond ivBack.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        ImageView imageView = this.ivBack;
        if (imageView != null) {
            imageView.setOnClickListener(new ActivityClickListener(this, 4));
        }
    }

    @Override
    public void initStatusBar() {
        ImmersionBar statusBarUtil = ImmersionBar.with(this);
        statusBarUtil.statusBarColor(R.color.translate);
        statusBarUtil.fitsSystemWindows(false);
        statusBarUtil.statusBarDarkFont(true, 0.2f);
        statusBarUtil.init();
    }

    @Override
    public void initView() {
        // Runs before initListener reads this field. If it finds nothing, the null check there
        // skips attaching the listener.
        ivBack = findViewById(R.id.iv_back);
    }
}
