/*
 * Runs the SMS verification-code login step for the phone passed in the "phone" intent extra. On
 * start it shows the target number and begins a 60-second countdown that disables the SMS and
 * voice resend buttons. When the split field reports a complete code, it records a login analytics
 * event, shows a progress dialog in the shared ServiceHolder.service slot and sends phone and code
 * to the SMS login call. The resend buttons, guarded by a shared 500 ms tap throttle, ask for a
 * new SMS code ("app_login") or a voice code ("LOGIN_OR_REGISTER"). The activity listens on
 * EventBus from initView until onDestroy and finishes when a LoginSuccessEvent arrives.
 */
package com.u8.peranyo.ui;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.manager.AnalyticsTracker;
import app.callback.ActivityClickListener;
import app.callback.ClickHandler;
import app.callback.SendSmsCallback;
import app.callback.SmsLoginCallback;
import app.callback.VoiceCodeCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.common.ClickGuard;
import com.google.gson.Gson;
import com.pera4u.peso.R;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.event.LoginSuccessEvent;
import com.u8.peranyo.ui.login.BaseLoginActivity;
import com.u8.peranyo.widget.SplitEditText;
import app.finance.dialog.ProgressDialog;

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

public final class LoginSMSActivity extends BaseLoginActivity implements View.OnClickListener {
    public SplitEditText etCode;
    public ImageView ivBack;
    public ImageView ivContactUs;
    public TextView mBtnSmsCode;
    /**
     * Built once by startCountDown and reused by later calls; cancelled in onDestroy.
     */
    public CountDownTimer smsCountDownTimer;
    public TextView mBtnVoiceCode;
    public CountDownTimer voiceCountDownTimer;
    public TextView tvSendTo;

    /**
     * Read from the launching intent on first use; a missing extra becomes "", which the
     * completion check reports as a phone error.
     */
    public final Lazy phone = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String stringExtra = LoginSMSActivity.this.getIntent().getStringExtra("phone");
            return stringExtra == null ? "" : stringExtra;
        }
    });
    /**
     * Falls back to "smsLogin" when the launching intent carries no "smsType" extra.
     */
    public final Lazy<String> smsType = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String stringExtra = LoginSMSActivity.this.getIntent().getStringExtra("smsType");
            if (stringExtra == null) {
                stringExtra = "smsLogin";
            }
            return stringExtra;
        }
    });


    /**
     * Starts the resend lockout at once; startCountDown reads the SMS button, so the views from
     * initView must already be bound when this runs.
     */
    @Override
    public void initData() {
        startCountDown();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_sms;
    }

    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View findViewById = findViewById(R.id.tv_send_to);
        NullChecks.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_send_to)");
        this.tvSendTo = (TextView) findViewById;
        // The phone is inserted into HTML so Html.fromHtml can colour only the number; the rest of
        // the sentence keeps the view's own colour.
        String str = "Verification code has been sent to: <font color='#12C9B6'>" + getPhone() + "</font>";
        TextView textView = this.tvSendTo;
        if (textView != null) {
            textView.setText(Html.fromHtml(str));
        } else {
            NullChecks.throwUninitialized("mTvSendTo");
            throw null;
        }

        View findViewById2 = findViewById(R.id.et_code);
        NullChecks.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.et_code)");
        this.etCode = (SplitEditText) findViewById2;
        View findViewById3 = findViewById(R.id.iv_back);
        NullChecks.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.iv_back)");
        this.ivBack = (ImageView) findViewById3;
        // Not null-checked because initListeners allows this view to be missing.
        this.ivContactUs = findViewById(R.id.iv_contact_us);
        View findViewById4 = findViewById(R.id.tv_btn_opt);
        NullChecks.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tv_btn_opt)");
        this.mBtnVoiceCode = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.tv_btn_sms);
        NullChecks.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.tv_btn_sms)");
        this.mBtnSmsCode = (TextView) findViewById5;
        // Both resend buttons share onClick below, which tells them apart by view id.
        getBtnSmsCode().setOnClickListener(this);
        getBtnVoiceCode().setOnClickListener(this);
        getEtCode().setOnTextInputListener(new SplitEditText.OnTextInputListener() {
            @Override
            public void onTextChanged(String str, int i) {
            }

            @Override
            public void onComplete(String str) {
                int messageId;
                // Spaces are stripped, so "12 34" is sent as "1234"; a phone made only of spaces
                // gives the phone error toast.
                String phoneNumber = StringsKt.replace(LoginSMSActivity.this.getPhone(), " ", "", false);
                if (phoneNumber.length() == 0) {
                    messageId = R.string.login_phone_error;
                } else {
                    // The entered code is trimmed; an empty result gives the verification-code
                    // error toast instead of a request.
                    String code = StringsKt.trim((CharSequence) String.valueOf(LoginSMSActivity.this.getEtCode().getText())).toString();
                    boolean codeEmpty = false;
                    if (code.length() == 0) {
                        codeEmpty = true;
                    }
                    if (!codeEmpty) {

                        // Double-checked creation of the shared tracker so it is built once; the
                        // login event is logged before the request goes out.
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
                            analyticsTracker.recordEvent(LoginSMSActivity.this.getApplicationContext(), "event_log_in");
                        }

                        // Cancels any dialog still held in the shared static slot before a new one
                        // replaces it.
                        try {
                            Dialog dialog = ServiceHolder.service;
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The spinner ignores back and outside touches; an exception while showing
                        // it is dropped so the login call still runs.
                        try {
                            ProgressDialog loadingDialog = new ProgressDialog(LoginSMSActivity.this, 0, 2);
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
                        // The callback receives the cleaned phone and the code along with this
                        // activity.
                        PeranyoFinanceApi.Companion.getInstance().loginBySms(phoneNumber, code, new SmsLoginCallback(phoneNumber, LoginSMSActivity.this, code));
                        return;
                    }
                    messageId = R.string.login_verification_code_error;
                }
                ToastUtils.showShort(messageId);
            }
        });
        focusInput(getEtCode());
    }

    @Override
    public void initListeners() {
        // The back button must be bound by initView by now; otherwise this throws.
        ImageView imageView = this.ivBack;
        if (imageView != null) {
            imageView.setOnClickListener(new ClickHandler(this, 6));
        } else {
            NullChecks.throwUninitialized("iBack");
            throw null;
        }
        ImageView imageView2 = this.ivContactUs;
        if (imageView2 != null) {
            imageView2.setOnClickListener(new ActivityClickListener(this, 7));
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

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A null view gives a null id, which matches neither button, so the click is ignored.
        Integer clickedId = view != null ? Integer.valueOf(view.getId()) : null;
        int id = getBtnSmsCode().getId();
        boolean tooFast = true;
        // The SMS button is checked first; any id other than the SMS or voice button falls through
        // to the bare return.
        if (clickedId == null || clickedId.intValue() != id) {
            int voiceId = getBtnVoiceCode().getId();
            if (clickedId != null && clickedId.intValue() == voiceId) {
                // ignore taps within 500 ms of the previous one
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - ClickGuard.lastClickTime > 500) {
                    tooFast = false;
                }
                // The timestamp is updated even for a rejected tap, so taps 400 ms apart (1000,
                // 1400, 1800 ms) are all rejected; a gap of exactly 500 ms is rejected too.
                // ClickGuard.lastClickTime is static, so taps elsewhere that share it also count.
                ClickGuard.lastClickTime = currentTimeMillis;
                if (!tooFast) {
                    try {
                        Dialog dialog = ServiceHolder.service;
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ProgressDialog loadingDialog = new ProgressDialog(this, 0, 2);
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

                    // Spaces are stripped from the phone here as in the login path, but an empty
                    // phone is still sent.
                    String phoneNumber = StringsKt.replace(getPhone(), " ", "", false);
                    PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
                    VoiceCodeCallback voiceCodeCallback = new VoiceCodeCallback(this);
                    Objects.requireNonNull(api);
                    // Voice-code body is {"telephone", "use": "LOGIN_OR_REGISTER"}; the spinner is
                    // already showing before it is built.
                    HashMap hashMap = new HashMap();
                    hashMap.put("telephone", phoneNumber);
                    hashMap.put("use", "LOGIN_OR_REGISTER");
                    String json = new Gson().toJson(hashMap);
                    ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
                    apiRequestBuilder.url = PeranyoFinanceApi.VOICE_CODE_URL;
                    apiRequestBuilder.method = 2;
                    apiRequestBuilder.body = json;
                    apiRequestBuilder.responseType = Object.class;
                    apiRequestBuilder.callback = voiceCodeCallback;
                    apiRequestBuilder.execute();
                    return;
                }
                return;
            }
            return;
        }
        // ignore taps within 500 ms of the previous one
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - ClickGuard.lastClickTime > 500) {
            tooFast = false;
        }
        // Same shared throttle as the voice branch: a tap more than 500 ms after the last recorded
        // tap passes, and every tap resets the stamp.
        ClickGuard.lastClickTime = currentTimeMillis;
        if (!tooFast) {
            try {
                Dialog dialog4 = ServiceHolder.service;
                if (dialog4 != null) {
                    dialog4.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ProgressDialog loadingDialog2 = new ProgressDialog(this, 0, 2);
                ServiceHolder.service = loadingDialog2;
                loadingDialog2.setOnKeyListener(BackKeyListener.INSTANCE);
                Dialog dialog5 = ServiceHolder.service;
                NullChecks.checkNotNull(dialog5);
                dialog5.setCanceledOnTouchOutside(false);
                Dialog dialog6 = ServiceHolder.service;
                NullChecks.checkNotNull(dialog6);
                dialog6.show();
            } catch (Exception e) {
            }

            String phoneNumber = StringsKt.replace(getPhone(), " ", "", false);
            // Requests a fresh SMS code for purpose "app_login"; this method does not restart the
            // countdown.
            PeranyoFinanceApi.Companion.getInstance().sendSmsCode(phoneNumber, "app_login", new SendSmsCallback(this));
        }
    }

    /**
     * Throws when called before initView has bound the button.
     */
    public final TextView getBtnSmsCode() {
        TextView textView = this.mBtnSmsCode;
        if (textView != null) {
            return textView;
        }
        NullChecks.throwUninitialized("mBtnSmsCode");
        throw null;
    }

    public final TextView getBtnVoiceCode() {
        TextView textView = this.mBtnVoiceCode;
        if (textView != null) {
            return textView;
        }
        NullChecks.throwUninitialized("mBtnVoiceCode");
        throw null;
    }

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

    /**
     * Restarts the 60-second lockout; the SMS button's enabled state shows whether a countdown is
     * running.
     */
    public final void startCountDown() {
        // A disabled SMS button means a countdown is already running, so a second start is skipped
        // instead of resetting it.
        if (!getBtnSmsCode().isEnabled()) {
            return;
        }
        // Created on first use only; later calls reuse the same timer and start it again from 60
        // s.
        if (this.smsCountDownTimer == null) {
            this.smsCountDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Disables and greys each button only while it is still enabled, so later
                    // ticks only refresh the label.
                    if (LoginSMSActivity.this.getBtnSmsCode().isEnabled()) {
                        LoginSMSActivity.this.getBtnSmsCode().setEnabled(false);
                        LoginSMSActivity.this.getBtnSmsCode().setTextColor(LoginSMSActivity.this.getResources().getColor(R.color.color_text_gred));
                    }

                    if (LoginSMSActivity.this.getBtnVoiceCode().isEnabled()) {
                        LoginSMSActivity.this.getBtnVoiceCode().setEnabled(false);
                        LoginSMSActivity.this.getBtnVoiceCode().setTextColor(LoginSMSActivity.this.getResources().getColor(R.color.color_text_gred));
                    }

                    // Whole seconds left by integer division, for example 42,300 ms gives "(42s)"
                    // after the resend text.
                    LoginSMSActivity.this.getBtnSmsCode().setText(LoginSMSActivity.this.getResources().getText(R.string.verification_sms_resend) + "(" + (millisUntilFinished / 1000) + "s)");
                }

                @Override
                public void onFinish() {
                    // Re-enables both buttons and restores the plain label, which lets the next
                    // startCountDown run.
                    LoginSMSActivity.this.getBtnSmsCode().setEnabled(true);
                    LoginSMSActivity.this.getBtnSmsCode().setTextColor(LoginSMSActivity.this.getResources().getColor(R.color.teal_200));
                    LoginSMSActivity.this.getBtnVoiceCode().setEnabled(true);
                    LoginSMSActivity.this.getBtnVoiceCode().setTextColor(LoginSMSActivity.this.getResources().getColor(R.color.teal_200));
                    LoginSMSActivity.this.getBtnSmsCode().setText(LoginSMSActivity.this.getResources().getText(R.string.login_verification_code));
                }
            };
        }

        CountDownTimer countDownTimer = this.smsCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the timer so its ticks do not update views after the activity is destroyed;
        // unregistering first ends event delivery.
        if (this.smsCountDownTimer != null) {
            this.smsCountDownTimer.cancel();
        }
    }

    /**
     * Delivered on the main thread; any LoginSuccessEvent closes this screen, along with every
     * other open instance registered on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            finish();
        }
    }
}
