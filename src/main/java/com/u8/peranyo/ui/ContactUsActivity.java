/*
 * Contact-us screen that asks the server for contact details as soon as its data step runs.
 * initView fills the widget fields, and initListener then attaches click handlers to two of them
 * without null checks, so initView must have run before initListener. initData replaces whatever
 * dialog is stored in the shared static ServiceHolder.service with a new loading dialog. It then
 * posts the session token to the contact-us URL and passes the response, parsed as ContactUsIndo,
 * to ContactUsCallback. CouponActivity uses the same ServiceHolder slot, so a dialog stored by
 * either screen is cancelled by the next load on either screen.
 */
package com.u8.peranyo.ui;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;
import app.callback.ContactUsCallback;
import app.finance.dialog.ProgressDialog;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import request.ParamsHelper;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.ui.login.BaseLoginActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.ContactUsIndo;
import com.u8.peranyo.common.UserSession;

import com.gyf.immersionbar.ImmersionBar;

public final class ContactUsActivity extends BaseLoginActivity {
    public LinearLayout linPhoneContent;

    public ImageView ivBack;

    public TextView tvCopyEmail;

    public TextView tvEmail;

    public TextView tvNote;

    public String emailAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initData() {
        // Cancels any earlier loading dialog first, so the slot only ever refers to the dialog
        // shown last. A failure while cancelling is printed and does not stop the request.
        try {
            Dialog service = ServiceHolder.service;
            if (service != null) {
                service.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackKeyListener onKeyListener = BackKeyListener.INSTANCE;
        try {
            ProgressDialog loadDialog = new ProgressDialog(this, 0, 2);
            // The dialog is stored before show() is called, so the slot refers to it even if
            // showing it throws.
            ServiceHolder.service = loadDialog;
            loadDialog.setOnKeyListener(onKeyListener);
            // The dialog cannot be closed by touching outside it. The back key goes to
            // BackKeyListener.INSTANCE.
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        } catch (Exception e) {
            // the request is still sent when the loading dialog cannot be shown
        }

        PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
        // Without an API instance nothing is sent, and the method returns right after showing the
        // dialog.
        if (api == null) {
            return;
        }

        ContactUsCallback contactUsCallback = new ContactUsCallback(this);
        HttpParams params = new HttpParams();
        // Puts the current session token into params under "token" and returns the request
        // builder. The same params object is set on the builder again below.
        ApiRequest.ApiRequestBuilder builder = ParamsHelper.putAndCreateRequest(params, "token", UserSession.Companion.getInstance().token, new boolean[0]);
        builder.url = PeranyoFinanceApi.contactUsUrl;
        builder.method = 1;
        builder.params = params;
        // Tells the request to parse the response body into ContactUsIndo before handing it to
        // ContactUsCallback, which holds this activity.
        builder.responseType = ContactUsIndo.class;
        builder.callback = contactUsCallback;
        builder.execute();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new ActivityClickListener(this, 2));

        tvCopyEmail.setOnClickListener(new ClickHandler(this, 3));
    }

    @Override
    public void initStatusBar() {
        // ImmersionBar collects the settings in the next calls and only applies them to the window
        // when init() runs.
        ImmersionBar statusBarUtil = ImmersionBar.with(this);
        statusBarUtil.statusBarColor(R.color.translate);
        statusBarUtil.fitsSystemWindows(false);
        statusBarUtil.statusBarDarkFont(true, 0.2f);
        statusBarUtil.init();
    }

    @Override
    public void initView() {
        // Fills the fields that initListener dereferences directly. If the layout lacks one of
        // these ids, that field stays null and initListener throws.
        ivBack = findViewById(R.id.iv_back);
        tvCopyEmail = findViewById(R.id.tv_copy_email);
        linPhoneContent = findViewById(R.id.lin_phone_content);
        tvEmail = findViewById(R.id.tv_email);
        tvNote = findViewById(R.id.tv_note);
    }
}
