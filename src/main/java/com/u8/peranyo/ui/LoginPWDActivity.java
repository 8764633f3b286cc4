/*
 * Runs the numeric password screen in one of three modes picked by the "pwdType" intent extra:
 * "pwdSet" (first entry of a new password), "pwdConfirm" (second entry) and, for any other value,
 * password login. When the split field reports a complete entry, onComplete checks the phone and
 * code. Set mode then opens a new instance of this activity in confirm mode with the first entry
 * attached. Confirm mode posts both entries to the password-set endpoint, and login mode posts
 * phone and password to the login endpoint, each behind a progress dialog kept in the static
 * ServiceHolder.service slot. Each instance listens on EventBus from initView until onDestroy and
 * finishes when a LoginSuccessEvent arrives, which is what closes the stacked set and confirm
 * screens together.
 */
package com.u8.peranyo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.manager.AnalyticsTracker;
import app.callback.ActivityClickListener;
import app.callback.LoginPwdClickListener;
import app.callback.LoginPwdResultCallback;
import app.callback.PwdLoginCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pera4u.peso.R;
import com.u8.peranyo.MainActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.event.LoginSuccessEvent;
import com.u8.peranyo.ui.login.BaseLoginActivity;
import com.u8.peranyo.widget.SplitEditText;
import app.finance.dialog.ProgressDialog;
import dispatch.ActivityRunnable;

import kotlin.LazyKt;
import kotlin.Lazy;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.text.StringsKt;

import v4.NullChecks;

public final class LoginPWDActivity extends BaseLoginActivity implements View.OnClickListener {
    public SplitEditText etCode;
    public ImageView ivBack;
    public ImageView ivContactUs;
    public TextView tvBtnForgot;

    /**
     * Read from the launching intent on first use only; a missing extra becomes "" so onComplete
     * shows the phone error toast instead of sending an empty number.
     */
    public final Lazy phone = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String stringExtra = LoginPWDActivity.this.getIntent().getStringExtra("phone");
            return stringExtra == null ? "" : stringExtra;
        }
    });
    /**
     * Defaults to "pwdLogin" when the extra is absent; any string other than "pwdSet" or
     * "pwdConfirm" is treated as login mode throughout this class.
     */
    public final Lazy pwdType = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String stringExtra = LoginPWDActivity.this.getIntent().getStringExtra("pwdType");
            return stringExtra == null ? "pwdLogin" : stringExtra;
        }
    });
    /**
     * Set only when set mode launches confirm mode, and read only in confirm mode, where it is
     * sent as "new_password" beside the second entry.
     */
    public final Lazy pwdCodeFirst = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String stringExtra = LoginPWDActivity.this.getIntent().getStringExtra("pwdCodeFirst");
            return stringExtra == null ? "" : stringExtra;
        }
    });


    /**
     * Nothing to load up front; all work starts from the code field's completion callback.
     */
    @Override
    public void initData() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View findViewById = findViewById(R.id.et_code);
        NullChecks.checkNotNullExpressionValue(findViewById, "findViewById(R.id.et_code)");
        this.etCode = (SplitEditText) findViewById;
        View findViewById2 = findViewById(R.id.iv_back);
        NullChecks.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.iv_back)");
        this.ivBack = (ImageView) findViewById2;
        // Left unchecked here because the layout may lack this view; initListeners skips it when
        // null, unlike the back button.
        this.ivContactUs = findViewById(R.id.iv_contact_us);
        View findViewById3 = findViewById(R.id.tv_btn_forgot);
        NullChecks.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tv_btn_forgot)");
        this.tvBtnForgot = (TextView) findViewById3;
        TextView textView = findViewById(R.id.tv_pwd_input_hint);
        // Only the hint text and the forgot-password link differ per mode: the link is hidden
        // while creating or confirming a password and shown for login.
        if (NullChecks.areEqual(getPwdType(), "pwdSet")) {
            textView.setText(ContextCompat.getString(this, R.string.login_pwd_create));
            getTvPwdForgot().setVisibility(View.INVISIBLE);
        } else if (NullChecks.areEqual(getPwdType(), "pwdConfirm")) {
            textView.setText(ContextCompat.getString(this, R.string.login_pwd_confirm));
            getTvPwdForgot().setVisibility(View.INVISIBLE);
        } else {
            textView.setText(ContextCompat.getString(this, R.string.pin_input_hint));
            getTvPwdForgot().setVisibility(View.VISIBLE);
        }
        getTvPwdForgot().setOnClickListener(new LoginPwdClickListener(this, 1));
        getEtCode().setOnTextInputListener(new SplitEditText.OnTextInputListener() {
            @Override // com.u8.peranyo.widget.SplitEditText.OnTextInputListener
            public void onTextChanged(String str, int i) {
            }

            @Override // com.u8.peranyo.widget.SplitEditText.OnTextInputListener
            public void onComplete(String str) {
                int messageId;
                // Spaces are stripped before checking and sending, so an extra of "12 34" is sent
                // as "1234"; a phone made only of spaces counts as empty.
                String phoneNumber = StringsKt.replace(LoginPWDActivity.this.getPhone(), " ", "", false);
                if (phoneNumber.length() == 0) {
                    messageId = R.string.login_phone_error;
                } else {
                    String code = StringsKt.trim((CharSequence) String.valueOf(LoginPWDActivity.this.getEtCode().getText())).toString();
                    if (!(code.length() == 0)) {
                        // Set mode sends nothing; it skips to the intent below that reopens this
                        // screen in confirm mode.
                        if (!TextUtils.equals(LoginPWDActivity.this.getPwdType(), "pwdSet")) {
                            try {
                                // Any dialog left in the shared static slot is cancelled before a
                                // new one replaces it, so an old spinner is not left on screen
                                // unreferenced.
                                Dialog dialog = ServiceHolder.service;
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The spinner ignores the back key through BackKeyListener and
                                // outside touches; an exception while building or showing it is
                                // dropped so the request below is still sent.
                                ProgressDialog loadingDialog = new ProgressDialog(LoginPWDActivity.this, 0, 2);
                                ServiceHolder.service = loadingDialog;
                                loadingDialog.setOnKeyListener(BackKeyListener.INSTANCE);
                                Dialog dialog2 = ServiceHolder.service;
                                NullChecks.checkNotNull(dialog2);
                                dialog2.setCanceledOnTouchOutside(false);
                                Dialog dialog3 = ServiceHolder.service;
                                NullChecks.checkNotNull(dialog3);
                                dialog3.show();
                            } catch (Exception e) {
                            }
                            // Confirm mode: the body is {"token", "new_password": first entry,
                            // "check_password": this entry}, with a missing session token sent as
                            // "".
                            if (TextUtils.equals(LoginPWDActivity.this.getPwdType(), "pwdConfirm")) {
                                PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
                                String firstCode = (String) LoginPWDActivity.this.pwdCodeFirst.getValue();
                                LoginPwdResultCallback loginPwdResultCallback = new LoginPwdResultCallback(LoginPWDActivity.this);
                                Objects.requireNonNull(api);
                                NullChecks.checkNotNullParameter(firstCode, "new_password");
                                HashMap hashMap = new HashMap();
                                String token = UserSession.Companion.getInstance().token;
                                if (token == null) {
                                    token = "";
                                }
                                hashMap.put("token", token);
                                hashMap.put("new_password", firstCode);
                                hashMap.put("check_password", code);
                                String json = new Gson().toJson(hashMap);
                                ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
                                apiRequestBuilder.url = PeranyoFinanceApi.PWD_SET_URL;
                                apiRequestBuilder.method = 2;
                                apiRequestBuilder.body = json;
                                apiRequestBuilder.responseType = Object.class;
                                apiRequestBuilder.callback = loginPwdResultCallback;
                                apiRequestBuilder.execute();
                                // Returning here keeps confirm mode from also falling into the
                                // login request below.
                                return;
                            }

                            // Double-checked creation of the shared tracker, so concurrent callers
                            // build it once; the login event is recorded before the request is
                            // sent.
                            if (AnalyticsTracker.instance == null) {
                                synchronized (AnalyticsTracker.class) {
                                    if (AnalyticsTracker.instance == null) {
                                        AnalyticsTracker.instance = new AnalyticsTracker(null);
                                    }
                                    Unit unit = Unit.INSTANCE;
                                }
                            }
                            AnalyticsTracker analyticsTracker = AnalyticsTracker.instance;
                            if (analyticsTracker != null) {
                                analyticsTracker.recordEvent(LoginPWDActivity.this.getApplicationContext(), "event_log_in");
                            }

                            // Login body is {"telephone", "password"}; the cleaned phone is also
                            // handed to the callback together with this activity.
                            PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
                            PwdLoginCallback callback = new PwdLoginCallback(phoneNumber, LoginPWDActivity.this);
                            Objects.requireNonNull(api);
                            HashMap hashMap2 = new HashMap();
                            hashMap2.put("telephone", phoneNumber);
                            hashMap2.put("password", code);
                            String json2 = new Gson().toJson(hashMap2);
                            ApiRequest.ApiRequestBuilder apiRequestBuilder2 = new ApiRequest.ApiRequestBuilder();
                            apiRequestBuilder2.url = PeranyoFinanceApi.PWD_LOGIN_URL;
                            apiRequestBuilder2.method = 2;
                            apiRequestBuilder2.body = json2;
                            apiRequestBuilder2.responseType = Object.class;
                            apiRequestBuilder2.callback = callback;
                            apiRequestBuilder2.execute();
                            return;
                        }
                        // Opens a second copy of this screen in confirm mode, carrying the phone
                        // and the first entry, so the user types the password again there.
                        Intent intent = new Intent(LoginPWDActivity.this.getBaseContext(), LoginPWDActivity.class);
                        intent.putExtra("phone", phoneNumber);
                        intent.putExtra("pwdCodeFirst", code);
                        intent.putExtra("pwdType", "pwdConfirm");
                        LoginPWDActivity.this.startActivity(intent);
                        // Runs the runnable after 500 ms on the field's handler, leaving the new
                        // screen time to start first.
                        LoginPWDActivity.this.getEtCode().postDelayed(new ActivityRunnable(LoginPWDActivity.this, 4), 500L);
                        return;
                    }
                    // Reached only when the trimmed code is empty; the toast below reports it in
                    // place of a request.
                    messageId = R.string.login_verification_code_error;
                }
                ToastUtils.showShort(messageId);
            }
        });
        // Puts focus on the code field so entry can begin at once.
        focusInput(getEtCode());
    }

    @Override
    public void initListeners() {
        // The back button must be bound by initView by now; otherwise this throws.
        ImageView imageView = this.ivBack;
        if (imageView != null) {
            imageView.setOnClickListener(new LoginPwdClickListener(this, 0));
        } else {
            NullChecks.throwUninitialized("iBack");
            throw null;
        }
        ImageView imageView2 = this.ivContactUs;
        if (imageView2 != null) {
            imageView2.setOnClickListener(new ActivityClickListener(this, 6));
        }
    }

    @Override
    public void initStatusBar() {
        ImmersionBar create = ImmersionBar.with(this);
        create.statusBarColor(R.color.white);
        create.fitsSystemWindows(true);
        create.statusBarDarkFont(true, 0.2f);
        create.init();
    }

    /**
     * The id is read but no branch acts on it; every button here has its own listener set in
     * initView or initListeners.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view != null) {
            view.getId();
        }
    }

    /**
     * Throws when called before initView has bound the field.
     */
    public final SplitEditText getEtCode() {
        SplitEditText splitEditText = this.etCode;
        if (splitEditText != null) {
            return splitEditText;
        }
        NullChecks.throwUninitialized("mEtCode");
        throw null;
    }

    public final String getPhone() {
        return (String) this.phone.getValue();
    }

    public final String getPwdType() {
        return (String) this.pwdType.getValue();
    }

    @Override
    public void onBackPressed() {
        // In set mode, back opens MainActivity on a cleared task before super finishes this
        // screen, so leaving password creation does not return to earlier login screens.
        if (TextUtils.equals(getPwdType(), "pwdSet")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    public final TextView getTvPwdForgot() {
        TextView textView = this.tvBtnForgot;
        if (textView != null) {
            return textView;
        }
        NullChecks.throwUninitialized("tvPwdForgot");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; without it the bus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; every registered instance finishes, for example both the set
     * and the confirm screens after the confirm request succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            finish();
        }
    }
}
