/*
 * Maps BaseActivity's lifecycle hooks onto the login screens' own hook names. The BaseActivity
 * overrides are final, so a subclass can only fill in the login hooks. initSensors is final and
 * empty, so these screens never set up sensors. loadData runs only initData, and setupStatusBar
 * runs only initStatusBar.
 */
package com.u8.peranyo.ui.login;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.u8.peranyo.base.BaseActivity;

/**
 * Base for screens built from the hooks getLayoutId, initView, initListeners, initData and
 * initStatusBar. BaseActivity sets the layout; then initView runs, then the listeners (which need
 * the views initView found), then initData, and the status bar last.
 */
public abstract class BaseLoginActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;
    public static final int defaultFlag = 0;

    public abstract void initView();

    public abstract void initData();

    public abstract void initStatusBar();

    /**
     * Wires the click listeners. By default it runs initListener, the name some screens use.
     */
    public void initListeners() {
        initListener();
    }

    /**
     * Empty by default, so a screen that overrides neither initListeners nor initListener wires no
     * listeners.
     */
    public void initListener() {
    }

    @Override
    public final void initSensors() {
    }

    @Override
    public final void initViews() {
        initView();
        initListeners();
    }

    @Override
    public final void loadData() {
        initData();
    }

    @Override
    public final void setupStatusBar() {
        initStatusBar();
    }

    /**
     * Puts the focus on the input and opens the soft keyboard for it.
     */
    public final void focusInput(View input) {
        // The input takes focus first, so the keyboard that opens is tied to this view.
        input.requestFocus();
        KeyboardUtils.showSoftInput(input);
    }
}
