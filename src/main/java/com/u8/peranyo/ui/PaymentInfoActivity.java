/*
 * Collects where the user wants money paid: a bank account, a cash tab that also needs a photo
 * taken with the camera, or a wallet channel and phone number. It validates the chosen tab and
 * posts the form to the submit-payment endpoint, then opens SignActivity on success. `currentTab`
 * (0 bank, 1 cash, 2 wallet) is shared state that decides which fields are cleared, checked and
 * sent. loadData shows a loading dialog, fetches step info and, for entry type 3, the saved
 * account list, then clicks the bank tab. That click needs `inputCallback`, so initSensors must
 * run first. Loading dialogs share one static slot in ServiceHolder, and every request replaces
 * it.
 */
package com.u8.peranyo.ui;

import request.ParamsHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import logging.Logger;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.u8.peranyo.common.ClickGuard;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.CashName;
import com.google.gson.reflect.TypeToken;
import com.u8.peranyo.data.AccountInfo;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.OptionType;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.gyf.immersionbar.ImmersionBar;

import kotlin.jvm.internal.Lambda;

import com.u8.peranyo.net.ApiCallback;
import callback.InputTextCallback;

import kotlin.text.StringsKt;

import app.listener.SoftInputListener;

import app.manager.AnalyticsTracker;
import app.manager.OptionPicker;
import app.manager.UserSession;

import v4.NullChecks;

import app.callback.ActivityClickListener;
import app.callback.CashNameCallback;
import app.callback.PaymentChannelListCallback;
import app.callback.FaceResultCallback;
import app.callback.PaymentAccountsCallback;
import app.callback.PaymentFillRunnable;
import app.callback.PaymentInfoStepCallback;
import app.callback.PermissionCallback;
import app.callback.WalletNameRunnable;

import ui.dialog.BackKeyListener;
import ui.dialog.CacheFileUtils;
import ui.dialog.ImageUtils;
import ui.dialog.ServiceHolder;

import app.finance.dialog.ChangePaymentDialog;
import app.finance.dialog.ProgressDialog;
import app.finance.dialog.RetainDialog;

/**
 * Screen controller for the payment-account form, with views injected by ButterKnife. Every click
 * goes through `onClick`, so the 500 ms guard there also covers the back key and programmatic
 * `performClick` calls.
 */
public final class PaymentInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(com.pera4u.peso.R.id.input_bank_name)
    public InputTextLayout inputBankName;
    @BindView(com.pera4u.peso.R.id.input_wallet_channel)
    public InputTextLayout inputWalletChannel;
    @BindView(com.pera4u.peso.R.id.input_institution_name)
    public InputTextLayout inputInstitutionName;
    @BindView(com.pera4u.peso.R.id.input_bankAccount_no)
    public InputEditLayout inputBankNo;
    @BindView(com.pera4u.peso.R.id.input_holder_name)
    public InputEditLayout inputHolderName;
    @BindView(com.pera4u.peso.R.id.input_cash_name)
    public InputEditLayout inputCashName;
    @BindView(com.pera4u.peso.R.id.input_wallet_name)
    public InputEditLayout inputWalletName;
    @BindView(com.pera4u.peso.R.id.input_wallet_phone)
    public InputEditLayout inputWalletPhone;
    @BindView(com.pera4u.peso.R.id.input_disbursement_fee)
    public InputEditLayout inputDisbursementFee;
    @BindView(com.pera4u.peso.R.id.tv_continue)
    public TextView mTvContinue;
    @BindView(com.pera4u.peso.R.id.fl_company_img)
    public FrameLayout flCompanyImg;
    @BindView(com.pera4u.peso.R.id.iv_img)
    public ImageView ivCompanyId;
    @BindView(com.pera4u.peso.R.id.iv_back)
    public ImageView mIvBack;

    /**
     * Limits automatic scrolling to one field per validation pass. Only submitPaymentInfo resets
     * it, so after live input validation has scrolled once, later live errors only mark their
     * fields until the next submit.
     */
    public boolean scrolledToError;
    @BindView(R.id.scrollView)
    public ScrollView mScrollView;
    @BindView(com.pera4u.peso.R.id.view_payment_bank)
    public View viewBank;
    @BindView(com.pera4u.peso.R.id.view_payment_wallet)
    public View viewWallet;
    @BindView(com.pera4u.peso.R.id.view_payment_cash)
    public View viewCash;
    @BindView(com.pera4u.peso.R.id.tv_bank)
    public TextView tvTabBank;
    @BindView(com.pera4u.peso.R.id.tv_wallet)
    public TextView tvTabWallet;
    @BindView(com.pera4u.peso.R.id.tv_cash)
    public TextView tvTabCash;
    /**
     * 0 bank, 1 cash, 2 wallet, set only by the tab click handlers. onDisabledChanged, the
     * continue check and submitPaymentInfo all branch on it, and any other value makes
     * submitPaymentInfo treat the form as valid.
     */
    public int currentTab;
    /**
     * Path of the compressed company photo, set in onActivityResult. It is sent as the
     * `company_id` file part when the cash tab is submitted.
     */
    public String companyImgPath;
    public String livenessImgPath;
    /**
     * Becomes true after the first camera result and is never set back to false in this class. The
     * cash tab cannot validate or show an enabled button without it.
     */
    public boolean companyImgSelected;
    /**
     * Both URIs point at the camera output. `captureUri` is set on every openCamera path and gates
     * onActivityResult, while `pendingUri` is only set on API 29+ and is read only on that branch.
     */
    public Uri captureUri;
    public Uri pendingUri;

    /**
     * Fixed name, so each capture reuses the same file name instead of adding new files.
     */
    public final String photoFileName = "company_id.jpg";
    /**
     * Passed as the third argument of the delayed fill runnables. Other calls pass a literal 1 in
     * that slot.
     */
    public static final int ZERO_INDEX = 0;
    @BindView(com.pera4u.peso.R.id.tv_cash_face_tips)
    public TextView tvCashFaceTips;
    @BindView(com.pera4u.peso.R.id.iv_contact_us)
    public ImageView ivContactUs;
    /**
     * Saved account used by the continue check. It is not assigned in this class. While it is
     * null, Continue submits straight away without asking to confirm a change.
     */
    public AccountInfo accountInfo;
    public InputTextCallback inputCallback;

    /**
     * Read from the `from_type` intent extra, default 0. Value 3 fetches the saved account list on
     * load and makes the cash tab always count as a changed account on Continue.
     */
    public int fromType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_info;
    }

    @Override
    public void initViews() {
        NullChecks.checkNotNull(mIvBack);
        mIvBack.setOnClickListener(this);
        NullChecks.checkNotNull(mTvContinue);
        mTvContinue.setOnClickListener(this);
        NullChecks.checkNotNull(tvTabBank);
        tvTabBank.setOnClickListener(this);
        NullChecks.checkNotNull(tvTabCash);
        tvTabCash.setOnClickListener(this);
        NullChecks.checkNotNull(tvTabWallet);
        tvTabWallet.setOnClickListener(this);
        NullChecks.checkNotNull(inputBankName);
        inputBankName.setOnClickListener(this);
        NullChecks.checkNotNull(inputWalletChannel);
        inputWalletChannel.setOnClickListener(this);
        NullChecks.checkNotNull(inputInstitutionName);
        inputInstitutionName.setOnClickListener(this);
        NullChecks.checkNotNull(flCompanyImg);
        flCompanyImg.setOnClickListener(this);
        // Paired with the unregister in onDestroy, which keeps the listener from outliving the
        // window.
        KeyboardUtils.registerSoftInputChangedListener(this, SoftInputListener.instance);
        // The contact icon is optional in the layout, so it is null-checked rather than asserted
        // like the other views. Its click goes to a separate listener built with this activity and
        // the code 8.
        if (ivContactUs != null) {
            ivContactUs.setOnClickListener(new ActivityClickListener(this, 8));
        }
    }

    @Override
    public void initSensors() {
        // Input callback for validation
        inputCallback = new InputTextCallback() {
            @Override
            public void onInputChanged(String inputId, String text) {
                InputTextLayout emptyField;
                NullChecks.checkNotNull(inputBankName);
                if (!NullChecks.areEqual(inputId, String.valueOf(inputBankName.getId()))) {
                    NullChecks.checkNotNull(inputBankNo);
                    if (NullChecks.areEqual(inputId, String.valueOf(inputBankNo.getId()))) {
                        // `^[0-9]*$` also matches an empty string, so the isEmpty test is what
                        // makes at least one digit required. For example, "0012" passes, while
                        // "12a4" and "" both show the error.
                        boolean isValid = !TextUtils.isEmpty(text) && RegexUtils.isMatch("^[0-9]*$", text);
                        NullChecks.checkNotNull(inputBankNo);
                        if (!isValid) {
                            inputBankNo.showError();
                            scrollToView(inputBankNo);
                            return;
                        }
                        inputBankNo.refreshState();
                        return;
                    }
                    NullChecks.checkNotNull(inputWalletChannel);
                    // An empty wallet channel falls through to the shared showError at the end. A
                    // filled one returns without refreshing its error state.
                    if (NullChecks.areEqual(inputId, String.valueOf(inputWalletChannel.getId()))) {
                        if (!TextUtils.isEmpty(text)) {
                            return;
                        }
                        emptyField = inputWalletChannel;
                    } else {
                        NullChecks.checkNotNull(inputWalletPhone);
                        if (NullChecks.areEqual(inputId, String.valueOf(inputWalletPhone.getId()))) {
                            // Needs exactly ten digits with a leading 9. For example, "9171234567"
                            // passes, while "09171234567" (eleven digits, leading 0) and
                            // "917123456" (nine digits) fail.
                            boolean isValid = !TextUtils.isEmpty(text) && RegexUtils.isMatch("^9[0-9]{9}$", text);
                            NullChecks.checkNotNull(inputWalletPhone);
                            if (!isValid) {
                                inputWalletPhone.showError();
                                scrollToView(inputWalletPhone);
                                return;
                            }
                            inputWalletPhone.refreshState();
                            return;
                        }
                        NullChecks.checkNotNull(inputInstitutionName);
                        // Ids that match no known field, and an institution name that has text,
                        // leave every field unchanged.
                        if (!NullChecks.areEqual(inputId, String.valueOf(inputInstitutionName.getId())) || !TextUtils.isEmpty(text)) {
                            return;
                        }
                        emptyField = inputInstitutionName;
                    }
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        return;
                    }
                    emptyField = inputBankName;
                }
                // Reached only for an empty bank name, wallet channel or institution name. Unlike
                // the typed fields, no scroll is done here.
                NullChecks.checkNotNull(emptyField);
                emptyField.showError();
            }

            @Override
            public void onDisabledChanged(boolean incomplete) {
                if (incomplete) {
                    NullChecks.checkNotNull(mTvContinue);
                    mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10);
                } else if (currentTab != 1 || companyImgSelected) {
                    NullChecks.checkNotNull(mTvContinue);
                    mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);
                } else {
                    NullChecks.checkNotNull(mTvContinue);
                    mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10);
                }
            }
        };
    }

    @Override
    public void setupStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarColor(R.color.translate);
        bar.fitsSystemWindows(false);
        bar.statusBarDarkFont(true, 0.2f);
        bar.init();
    }

    @Override
    public void loadData() {
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("from_type", 0);
        }
        // Type 3 hides the cash tab, shows a loading dialog and requests the saved accounts.
        // PaymentAccountsCallback handles the reply.
        if (fromType == 3) {
            NullChecks.checkNotNull(tvTabCash);
            tvTabCash.setVisibility(View.GONE);
            try {
                Dialog dialog = ServiceHolder.service;
                if (dialog != null) {
                    dialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BackKeyListener keyListener = BackKeyListener.INSTANCE;
            try {
                (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
                Dialog dialog = ServiceHolder.service;
                NullChecks.checkNotNull(dialog);
                dialog.setCanceledOnTouchOutside(false);
                Dialog shownDialog = ServiceHolder.service;
                NullChecks.checkNotNull(shownDialog);
                shownDialog.show();
            } catch (Exception ignored) {
            }
            PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
            NullChecks.checkNotNull(api);
            api.getAccountList(new PaymentAccountsCallback(PaymentInfoActivity.this));
        } else {
            NullChecks.checkNotNull(tvTabCash);
            tvTabCash.setVisibility(View.GONE);
        }

        NullChecks.checkNotNull(tvTabBank);
        // Selects the bank tab through onClick, so it sets `currentTab` to 0 and attaches the bank
        // callbacks. It also stamps ClickGuard.lastClickTime, so a user tap within 500 ms of
        // loading is dropped.
        tvTabBank.performClick();

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.cash_image_company));
        // Colours only the first character (span 0 to 1). If the string resource is empty, setSpan
        // throws, the catch swallows it, and the tip is shown uncoloured.
        try {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF4E19"));
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception ignored) {
        }
        NullChecks.checkNotNull(tvCashFaceTips);
        tvCashFaceTips.setText(builder);
        try {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
            Dialog dialog = ServiceHolder.service;
            NullChecks.checkNotNull(dialog);
            dialog.setCanceledOnTouchOutside(false);
            Dialog shownDialog = ServiceHolder.service;
            NullChecks.checkNotNull(shownDialog);
            shownDialog.show();
        } catch (Exception ignored) {
        }
        PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
        NullChecks.checkNotNull(api);
        // Loads step info for the `AUTH_BANK_CARD` step. PaymentInfoStepCallback receives the
        // reply.
        api.getStepInfo("AUTH_BANK_CARD", new PaymentInfoStepCallback(PaymentInfoActivity.this));
    }

    /**
     * Clears the selected state and sets the same dark text colour on all three tabs. Each tab
     * handler calls this first and then marks only its own tab selected with white text.
     */
    public final void resetTabStyles() {
        NullChecks.checkNotNull(tvTabBank);
        tvTabBank.setSelected(false);
        NullChecks.checkNotNull(tvTabCash);
        tvTabCash.setSelected(false);
        NullChecks.checkNotNull(tvTabWallet);
        tvTabWallet.setSelected(false);
        NullChecks.checkNotNull(tvTabBank);
        tvTabBank.setTextColor(Color.parseColor("#252A31"));
        NullChecks.checkNotNull(tvTabCash);
        tvTabCash.setTextColor(Color.parseColor("#252A31"));
        NullChecks.checkNotNull(tvTabWallet);
        tvTabWallet.setTextColor(Color.parseColor("#252A31"));
    }

    /**
     * Uses the view's y position on screen as the scroll target, and does nothing once a scroll
     * has already happened in this pass. This way the first invalid field checked wins, not the
     * last.
     */
    public final void scrollToView(final View view) {
        if (scrolledToError) return;
        int[] loc = new int[2];
        NullChecks.checkNotNull(view);
        view.getLocationOnScreen(loc);
        NullChecks.checkNotNull(mScrollView);
        mScrollView.smoothScrollTo(0, loc[1]);
        scrolledToError = true;
    }

    @Override
    public boolean shouldRecordBehavior() {
        return true;
    }

    @Override
    public void onBackPressed() {
        NullChecks.checkNotNull(mIvBack);
        onClick(mIvBack);
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within 500 ms
        long currentTimeMillis = System.currentTimeMillis();
        // The last-click time in ClickGuard.lastClickTime is shared and is overwritten even when this click is
        // dropped, so a steady burst is dropped in full. For example, clicks at 0, 400 and 800 ms:
        // the second is 400 ms after the first and the third is 400 ms after the second, so only
        // the first is handled.
        long elapsed = currentTimeMillis - ClickGuard.lastClickTime;
        boolean isDoubleClick = elapsed <= 500L;
        ClickGuard.lastClickTime = currentTimeMillis;
        if (isDoubleClick) {
            return;
        }
        // The cases branch on the view's resource id. Ids not listed fall to the empty default and
        // are ignored.
        switch (view.getId()) {
            case R.id.fl_company_img: {
                // The camera is opened with request code 0 when permission is already granted.
                // Otherwise PermissionCallback, built with the same 0, receives the permission
                // result.
                if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                    openCamera(0);
                    return;
                }
                String[] permissions = {"android.permission.CAMERA"};
                PermissionUtils permissionUtil = PermissionUtils.permission(permissions);
                permissionUtil.callback(new PermissionCallback(this, 0));
                permissionUtil.request();
                break;
            }
            case R.id.iv_back: {
                // The screen does not close here. It finishes only when the retain dialog invokes
                // `onFinish`, which runs FinishAction.
                RetainDialog retainDialog = new RetainDialog(this, 0, 2);
                retainDialog.loadRetainData(5);
                retainDialog.onFinish = new FinishAction();
                break;
            }
            case R.id.input_bank_name: {
                OptionPicker picker = OptionPicker.Companion.getInstance();
                NullChecks.checkNotNull(picker);
                // Opens the bank picker for option type BANK, passing the bank-name field in both
                // parameter positions.
                picker.onOptionClick(inputBankName, inputBankName, OptionType.Companion.getBANK());
                break;
            }
            case R.id.input_institution_name: {
                // Shows a loading dialog, then requests the institution list. The response is
                // parsed as `List<CashName>` through the TypeToken and handed to CashNameCallback,
                // built with false.
                try {
                    Dialog dialog = ServiceHolder.service;
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BackKeyListener keyListener = BackKeyListener.INSTANCE;
                try {
                    (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
                    Dialog dialog = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog);
                    dialog.setCanceledOnTouchOutside(false);
                    Dialog shownDialog = ServiceHolder.service;
                    NullChecks.checkNotNull(shownDialog);
                    shownDialog.show();
                } catch (Exception ignored) {
                }
                NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
                CashNameCallback callback = new CashNameCallback(this, false);
                ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
                builder.url = PeranyoFinanceApi.INSTITUTION_LIST_URL;
                builder.method = 1;
                builder.responseType = new TypeToken<List<CashName>>() {}.getType();
                builder.callback = callback;
                builder.execute();
                break;
            }
            case R.id.input_wallet_channel: {
                // Same loading-dialog step as for institutions, followed by the wallet channel
                // list request. PaymentChannelListCallback, also built with false, receives the
                // reply.
                try {
                    Dialog dialog = ServiceHolder.service;
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BackKeyListener keyListener = BackKeyListener.INSTANCE;
                try {
                    (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
                    Dialog dialog = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog);
                    dialog.setCanceledOnTouchOutside(false);
                    Dialog shownDialog = ServiceHolder.service;
                    NullChecks.checkNotNull(shownDialog);
                    shownDialog.show();
                } catch (Exception ignored) {
                }
                PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
                NullChecks.checkNotNull(api);
                api.fetchChannelList(new PaymentChannelListCallback(this, false));
                break;
            }
            case R.id.tv_bank: {
                // Switching to bank clears the cash and wallet fields, so values from another tab
                // are not left behind. The bank name and number fields then get the validation
                // callback.
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputInstitutionName);
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputWalletChannel);
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputWalletPhone);

                // Creates the session singleton lazily with double-checked locking, so two threads
                // entering together still build it once.
                if (UserSession.instance == null) {
                    synchronized (UserSession.class) {
                        if (UserSession.instance == null) {
                            UserSession.instance = new UserSession(null);
                        }
                    }
                }
                UserSession session = UserSession.instance;
                NullChecks.checkNotNull(session);
                String full = session.getFullName();
                NullChecks.checkNotNull(full);
                // Hyphens in the stored full name become spaces before prefilling. For example,
                // "A-B C" becomes "A B C".
                String userName = StringsKt.replace(full, "-", " ", false);
                NullChecks.checkNotNull(inputHolderName);
                // The fill runs 500 ms later on the holder-name view's message queue, not at once.
                inputHolderName.postDelayed(new PaymentFillRunnable(this, userName, ZERO_INDEX), 500);
                NullChecks.checkNotNull(inputBankName);
                inputBankName.setInputTextCallback(inputCallback);
                NullChecks.checkNotNull(inputBankNo);
                inputBankNo.setInputTextCallback(inputCallback);
                resetTabStyles();
                NullChecks.checkNotNull(tvTabBank);
                tvTabBank.setSelected(true);
                NullChecks.checkNotNull(tvTabBank);
                tvTabBank.setTextColor(Color.WHITE);
                NullChecks.checkNotNull(viewBank);
                viewBank.setVisibility(View.VISIBLE);
                NullChecks.checkNotNull(viewCash);
                viewCash.setVisibility(View.GONE);
                NullChecks.checkNotNull(viewWallet);
                viewWallet.setVisibility(View.GONE);
                currentTab = 0;

                // Sets the button background at once for the newly shown tab. Bank needs a
                // non-empty bank name and a number made only of digits, for example "1234".
                boolean nameEmpty = TextUtils.isEmpty(inputBankName.getText());
                String text = String.valueOf(inputBankNo.getText());
                boolean valid = !TextUtils.isEmpty(text) && RegexUtils.isMatch("^[0-9]*$", text);
                NullChecks.checkNotNull(mTvContinue);
                if (nameEmpty || !valid) {
                    mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10);
                    break;
                }
                mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);
                break;
            }
            case R.id.tv_cash: {
                // Switching to cash clears the bank and wallet fields. Only the institution field
                // gets the live callback, so the disbursement fee is checked just on submit and
                // here.
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputBankName);
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputBankNo);
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputWalletChannel);
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputWalletPhone);

                if (UserSession.instance == null) {
                    synchronized (UserSession.class) {
                        if (UserSession.instance == null) {
                            UserSession.instance = new UserSession(null);
                        }
                    }
                }
                UserSession session = UserSession.instance;
                NullChecks.checkNotNull(session);
                String full2 = session.getFullName();
                NullChecks.checkNotNull(full2);
                String userName2 = StringsKt.replace(full2, "-", " ", false);
                NullChecks.checkNotNull(inputCashName);
                inputCashName.postDelayed(new WalletNameRunnable(this, userName2, 1), 500);
                NullChecks.checkNotNull(inputInstitutionName);
                inputInstitutionName.setInputTextCallback(inputCallback);
                resetTabStyles();
                NullChecks.checkNotNull(tvTabCash);
                tvTabCash.setSelected(true);
                NullChecks.checkNotNull(tvTabCash);
                tvTabCash.setTextColor(Color.WHITE);
                NullChecks.checkNotNull(viewCash);
                viewCash.setVisibility(View.VISIBLE);
                NullChecks.checkNotNull(viewBank);
                viewBank.setVisibility(View.GONE);
                NullChecks.checkNotNull(viewWallet);
                viewWallet.setVisibility(View.GONE);
                currentTab = 1;

                // On this tab switch, the button colour depends on the institution name and a
                // digits-only fee. The photo is not considered at this point.
                boolean nameEmpty = TextUtils.isEmpty(inputInstitutionName.getText());
                String text2 = String.valueOf(inputDisbursementFee.getText());
                boolean valid2 = !TextUtils.isEmpty(text2) && RegexUtils.isMatch("^[0-9]*$", text2);
                NullChecks.checkNotNull(mTvContinue);
                if (nameEmpty || !valid2) {
                    mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10);
                    break;
                }
                mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);
                break;
            }
            case R.id.tv_wallet: {
                // Switching to wallet clears the bank and institution fields and attaches the
                // callback to the channel and phone fields.
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputBankName);
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputBankNo);
                NullChecks.checkNotNull(inputCallback);
                inputCallback.clearField(inputInstitutionName);
                NullChecks.checkNotNull(inputWalletChannel);
                inputWalletChannel.setInputTextCallback(inputCallback);

                if (UserSession.instance == null) {
                    synchronized (UserSession.class) {
                        if (UserSession.instance == null) {
                            UserSession.instance = new UserSession(null);
                        }
                    }
                }
                UserSession session = UserSession.instance;
                NullChecks.checkNotNull(session);
                String full3 = session.getFullName();
                NullChecks.checkNotNull(full3);
                String userName3 = StringsKt.replace(full3, "-", " ", false);
                if (UserSession.instance == null) {
                    synchronized (UserSession.class) {
                        if (UserSession.instance == null) {
                            UserSession.instance = new UserSession(null);
                        }
                    }
                }
                UserSession phoneSession = UserSession.instance;
                NullChecks.checkNotNull(phoneSession);
                String userPhone = phoneSession.getPhoneNumber();
                NullChecks.checkNotNull(inputWalletName);
                inputWalletName.postDelayed(new WalletNameRunnable(this, userName3, ZERO_INDEX), 500);
                NullChecks.checkNotNull(inputWalletPhone);
                inputWalletPhone.setInputTextCallback(inputCallback);
                // The phone prefill is scheduled only when the session has a phone number, so an
                // empty number leaves whatever the field already holds.
                if (!TextUtils.isEmpty(userPhone)) {
                    NullChecks.checkNotNull(inputWalletPhone);
                    inputWalletPhone.postDelayed(new PaymentFillRunnable(this, userPhone, 1), 500);
                }

                resetTabStyles();
                NullChecks.checkNotNull(tvTabWallet);
                tvTabWallet.setSelected(true);
                NullChecks.checkNotNull(tvTabWallet);
                tvTabWallet.setTextColor(Color.WHITE);
                NullChecks.checkNotNull(viewWallet);
                viewWallet.setVisibility(View.VISIBLE);
                NullChecks.checkNotNull(viewBank);
                viewBank.setVisibility(View.GONE);
                NullChecks.checkNotNull(viewCash);
                viewCash.setVisibility(View.GONE);
                currentTab = 2;

                // Wallet needs a chosen channel and a phone that matches the ten-digit pattern
                // starting with 9.
                boolean channelEmpty = TextUtils.isEmpty(inputWalletChannel.getText());
                String text3 = String.valueOf(inputWalletPhone.getText());
                boolean valid3 = !TextUtils.isEmpty(text3) && RegexUtils.isMatch("^9[0-9]{9}$", text3);
                NullChecks.checkNotNull(mTvContinue);
                if (channelEmpty || !valid3) {
                    mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10);
                    break;
                }
                mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);
                break;
            }
            case R.id.tv_continue: {
                // `isSame` stays true unless a saved account exists and the entry differs from it.
                // For example, saved bank "X" with number "123" and an entry of "X" with "124"
                // sets it false and asks the user to confirm. The cash tab counts as changed only
                // when `fromType` is 3 and the saved payment type is not "other". Otherwise the
                // cash tab never triggers the dialog.
                boolean isSame = true;
                if (accountInfo != null) {
                    if (currentTab != 1 || fromType != 3 || NullChecks.areEqual(accountInfo.getPayment_type(), "other")) {
                        if (currentTab == 0) {
                            NullChecks.checkNotNull(accountInfo);
                            String cacheName = accountInfo.getBank_name();
                            NullChecks.checkNotNull(accountInfo);
                            String cacheNo = accountInfo.getAccount_no();
                            NullChecks.checkNotNull(inputBankName);
                            if (NullChecks.areEqual(cacheName, inputBankName.getText().toString())) {
                                NullChecks.checkNotNull(inputBankNo);
                                if (!NullChecks.areEqual(cacheNo, inputBankNo.getText().toString())) {
                                    isSame = false;
                                }
                            } else {
                                isSame = false;
                            }
                        } else if (currentTab == 2) {
                            NullChecks.checkNotNull(accountInfo);
                            String channel = accountInfo.getChannel();
                            NullChecks.checkNotNull(accountInfo);
                            String phone = accountInfo.getAccount_no();
                            NullChecks.checkNotNull(inputWalletChannel);
                            if (NullChecks.areEqual(channel, inputWalletChannel.getText().toString())) {
                                NullChecks.checkNotNull(inputWalletPhone);
                                if (!NullChecks.areEqual(phone, inputWalletPhone.getText().toString())) {
                                    isSame = false;
                                }
                            } else {
                                isSame = false;
                            }
                        }
                    } else {
                        isSame = false;
                    }
                }
                if (!isSame) {
                    // The dialog is shown before its listener is assigned. Confirming runs
                    // RetrySubmitAction, which submits the current form.
                    ChangePaymentDialog dialog = new ChangePaymentDialog(this);
                    dialog.show();
                    dialog.confirmListener = new RetrySubmitAction();
                    break;
                }
                submitPaymentInfo();
                break;
            }
            default:
        }
    }

    /**
     * Kotlin zero-argument function used as the retain dialog's finish action. It closes this
     * activity and returns Unit as Kotlin requires.
     */
    private final class FinishAction extends Lambda implements Function0 {
        FinishAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            finish();
            return Unit.INSTANCE;
        }
    }

    /**
     * Kotlin one-argument function used as the change dialog's confirm listener. The generic
     * invoke unboxes the Number to a double, and the typed invoke ignores that amount and submits.
     */
    private final class RetrySubmitAction extends Lambda implements Function1 {
        public final void invoke(double money) {
            submitPaymentInfo();
        }

        RetrySubmitAction() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            invoke(((Number) obj).doubleValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Checks every field of the current tab, even after the first failure, so all errors show at
     * once. Only a fully valid form records the analytics event, builds the tab's parameters,
     * shows a loading dialog and posts them. On failure a single toast is shown.
     */
    public final void submitPaymentInfo() {
        boolean isValid;
        // Reset before checking, so the first invalid field in this pass can scroll into view.
        scrolledToError = false;
        switch (currentTab) {
            case 0:
                boolean bankNameEmpty = TextUtils.isEmpty(inputBankName.getText());
                if (bankNameEmpty) {
                    NullChecks.checkNotNull(inputBankName);
                    inputBankName.showError();
                }
                String text = String.valueOf(inputBankNo.getText());
                if (TextUtils.isEmpty(text)) {
                    isValid = false;
                } else {
                    isValid = RegexUtils.isMatch("^[0-9]*$", text);
                }
                NullChecks.checkNotNull(inputBankNo);
                if (!isValid) {
                    inputBankNo.showError();
                    scrollToView(inputBankNo);
                } else {
                    inputBankNo.refreshState();
                }
                // The bank number is checked even when the name is empty, so both errors can
                // appear in one pass.
                isValid = !bankNameEmpty && isValid;
                break;
            case 1:
                boolean institutionEmpty = TextUtils.isEmpty(inputInstitutionName.getText());
                if (institutionEmpty) {
                    NullChecks.checkNotNull(inputInstitutionName);
                    inputInstitutionName.showError();
                }
                String text2 = String.valueOf(inputDisbursementFee.getText());
                if (TextUtils.isEmpty(text2)) {
                    isValid = false;
                } else {
                    isValid = RegexUtils.isMatch("^[0-9]*$", text2);
                }
                NullChecks.checkNotNull(inputDisbursementFee);
                if (!isValid) {
                    inputDisbursementFee.showError();
                    scrollToView(inputDisbursementFee);
                } else {
                    inputDisbursementFee.refreshState();
                }
                // A missing photo has no field error of its own. The only sign is the toast below.
                isValid = companyImgSelected && !institutionEmpty && isValid;
                break;
            case 2:
                boolean channelEmpty = TextUtils.isEmpty(inputWalletChannel.getText());
                if (channelEmpty) {
                    NullChecks.checkNotNull(inputWalletChannel);
                    inputWalletChannel.showError();
                }
                String text3 = String.valueOf(inputWalletPhone.getText());
                if (TextUtils.isEmpty(text3)) {
                    isValid = false;
                } else {
                    isValid = RegexUtils.isMatch("^9[0-9]{9}$", text3);
                }
                NullChecks.checkNotNull(inputWalletPhone);
                if (!isValid) {
                    inputWalletPhone.showError();
                    scrollToView(inputWalletPhone);
                } else {
                    inputWalletPhone.refreshState();
                }
                isValid = !channelEmpty && isValid;
                break;
            default:
                isValid = true;
        }
        if (!isValid) {
            ToastUtils.showShort(R.string.fill_necessary_tips);
            return;
        }
        NullChecks.checkNotNull(mTvContinue);
        // Turns the button to its enabled look once validation passes, whatever onDisabledChanged
        // set earlier.
        mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);
        if (AnalyticsTracker.instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (AnalyticsTracker.instance == null) {
                    AnalyticsTracker.instance = new AnalyticsTracker(null);
                }
            }
        }
        AnalyticsTracker tracker = AnalyticsTracker.instance;
        NullChecks.checkNotNull(tracker);
        // Recorded before any network call, so the event counts valid submit attempts, including
        // ones whose request later fails.
        tracker.recordEvent(getApplicationContext(), "06_event_pay_info");

        HttpParams params = new HttpParams();
        Map pairs = null;

        if (currentTab == 0) {
            OptionPicker picker = OptionPicker.Companion.getInstance();
            NullChecks.checkNotNull(picker);
            // Bank parameters start from the picker's stored form values for code 5. The typed
            // number and the type "bank" are then added to that map.
            pairs = picker.buildFormParams(5);
            NullChecks.checkNotNull(inputBankNo);
            pairs.put("bank_no", inputBankNo.getText().toString());
            pairs.put("type", "bank");
        } else if (currentTab == 1) {
            pairs = new HashMap();
            pairs.put("type", "cash");
            if (UserSession.instance == null) {
                synchronized (UserSession.class) {
                    if (UserSession.instance == null) {
                        UserSession.instance = new UserSession(null);
                    }
                }
            }
            UserSession session = UserSession.instance;
            NullChecks.checkNotNull(session);
            String fullName = session.getFullName();
            NullChecks.checkNotNull(fullName);
            pairs.put("account_name", StringsKt.replace(fullName, "-", " ", false));
            NullChecks.checkNotNull(inputInstitutionName);
            pairs.put("institution_name", inputInstitutionName.getText().toString());
            // The photo goes as a file part directly on HttpParams, apart from the string pairs
            // copied below.
            params.put("company_id", new File(companyImgPath));
        } else if (currentTab == 2) {
            pairs = new HashMap();
            pairs.put("type", "other");
            NullChecks.checkNotNull(inputWalletChannel);
            pairs.put("channel_name", inputWalletChannel.getText().toString());
            if (UserSession.instance == null) {
                synchronized (UserSession.class) {
                    if (UserSession.instance == null) {
                        UserSession.instance = new UserSession(null);
                    }
                }
            }
            UserSession session = UserSession.instance;
            NullChecks.checkNotNull(session);
            String fullName = session.getFullName();
            NullChecks.checkNotNull(fullName);
            pairs.put("account_name", StringsKt.replace(fullName, "-", " ", false));
            NullChecks.checkNotNull(inputWalletPhone);
            pairs.put("bank_no", inputWalletPhone.getText().toString());
        }
        NullChecks.checkNotNull(pairs);
        // Copies each pair into HttpParams as a string. The empty boolean array is the optional
        // replace flag of OkGo's put, left at its default.
        for (Map.Entry entry : (Set<Map.Entry>) pairs.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            params.put(key.toString(), value.toString(), new boolean[0]);
        }
        try {
            // ServiceHolder keeps a single static dialog. The old one is cancelled before
            // the slot is replaced so two loading dialogs never stack. This cancel-then-show
            // pattern repeats before every request here.
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
            Dialog dialog = ServiceHolder.service;
            NullChecks.checkNotNull(dialog);
            dialog.setCanceledOnTouchOutside(false);
            Dialog shownDialog = ServiceHolder.service;
            NullChecks.checkNotNull(shownDialog);
            shownDialog.show();
        } catch (Exception ignored) {
        }
        NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
        // Both outcomes dismiss the shared loading dialog and clear its slot. Success opens
        // SignActivity and finishes this screen, and a server-side failure shows the result's
        // message. A network failure is ignored once the activity is finishing, so no toast
        // appears on a closing screen.
        ApiCallback callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(Object obj, String t) {
                ApiResult res = (ApiResult) obj;
                Dialog dialog = ServiceHolder.service;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                        ServiceHolder.service = null;
                    } catch (Exception ignored) {
                    }
                }
                NullChecks.checkNotNull(res);
                if (res.isSuccess()) {
                    startActivity(new Intent(PaymentInfoActivity.this, SignActivity.class));
                    finish();
                } else {
                    ToastUtils.showShort(res.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                if (isFinishing()) {
                    return;
                }
                Dialog dialog = ServiceHolder.service;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                        ServiceHolder.service = null;
                    } catch (Exception ignored) {
                    }
                }
                ToastUtils.showShort(error.getMessage());
            }
        };
        // The helper adds the session token to the same params and returns the request builder.
        // The URL, method, params, String response type and callback are then set on it before it
        // runs.
        ApiRequest.ApiRequestBuilder request = ParamsHelper.putAndCreateRequest(params, "token", com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
        request.url = PeranyoFinanceApi.SUBMIT_PAYMENT_URL;
        request.method = 2;
        request.params = params;
        request.responseType = String.class;
        request.callback = callback;
        request.execute();
    }

    @Override
    public void onActivityResult(int rc, int resultCode, Intent data) {
        super.onActivityResult(rc, resultCode, data);
        // Liveness detection result
        if (rc == 13) {
            // Only when the library check passes is a path read from it. A non-empty path is sent
            // for a liveness check with a loading dialog, and FaceResultCallback handles the
            // reply.
            if (ai.advance.liveness.lib.d_2.d()) {
                ai.advance.liveness.lib.d_2.c();
                livenessImgPath = ai.advance.liveness.lib.d_2.b_3;
                if (!TextUtils.isEmpty(livenessImgPath)) {
                    try {
                        Dialog dialog = ServiceHolder.service;
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BackKeyListener keyListener = BackKeyListener.INSTANCE;
                    try {
                        (ServiceHolder.service = new ProgressDialog(this, 0, 2)).setOnKeyListener(keyListener);
                        Dialog dialog = ServiceHolder.service;
                        NullChecks.checkNotNull(dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        Dialog shownDialog = ServiceHolder.service;
                        NullChecks.checkNotNull(shownDialog);
                        shownDialog.show();
                    } catch (Exception ignored) {
                    }
                    PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
                    NullChecks.checkNotNull(api);
                    api.checkLiveness(livenessImgPath, new FaceResultCallback(this));
                }
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK && captureUri != null) {
            String photoPath;
            // On API 29+ the captured content is copied into the cache under `photoFileName` from
            // `pendingUri`. Older versions resolve a file path from `captureUri` directly.
            if (Build.VERSION.SDK_INT >= 29) {
                photoPath = CacheFileUtils.copyUriToCache(Uri.parse(String.valueOf(pendingUri)), this, photoFileName);
            } else {
                photoPath = CacheFileUtils.getPathFromUri(this, captureUri);
            }
            companyImgPath = photoPath;
            // The path is overwritten with the compressed copy, so both the preview and the upload
            // use the compressed file.
            companyImgPath = ImageUtils.compressImageFile(photoPath);
            NullChecks.checkNotNull(ivCompanyId);
            ivCompanyId.setImageBitmap(BitmapFactory.decodeFile(companyImgPath));
            companyImgSelected = true;
            // After a capture, the button is enabled only if an institution is already chosen. The
            // fee field is not considered here.
            if (!TextUtils.isEmpty(inputInstitutionName.getText())) {
                NullChecks.checkNotNull(mTvContinue);
                mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);
            } else {
                NullChecks.checkNotNull(mTvContinue);
                mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10);
            }
        }
    }

    /**
     * `rc` is used unchanged as the request code, so onActivityResult tells photo results apart
     * from code 13 by this value. On API 29+ the photo goes into a subfolder of the app's external
     * pictures directory.
     */
    public final void openCamera(int rc) {
        Intent intent;
        String fileName = photoFileName;
        if (Build.VERSION.SDK_INT >= 29) {
            File cacheDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/kyatfinance/");
            File filePath = new File(cacheDir, fileName);
            String absolutePath = filePath.getAbsolutePath();
            boolean dirReady = false;
            // Parent directory of the photo file
            if (!TextUtils.isEmpty(absolutePath)) {
                String separator = File.separator;
                // Cuts the path at the last separator. For example,
                // "/x/Pictures/sub/company_id.jpg" becomes "/x/Pictures/sub". A path with no
                // separator becomes empty, and the directory then counts as not ready.
                int separatorIndex = StringsKt.lastIndexOf(absolutePath, separator, StringsKt.getLastIndex(absolutePath), false);
                if (separatorIndex == -1) {
                    absolutePath = "";
                } else {
                    absolutePath = absolutePath.substring(0, separatorIndex);
                }
            }
            if (!TextUtils.isEmpty(absolutePath)) {
                File dir = new File(absolutePath);
                // An existing directory is reused. Otherwise mkdirs must succeed, and if it fails
                // the method returns without starting the camera and without any message.
                if (dir.exists() && dir.isDirectory()) {
                    dirReady = true;
                } else {
                    dirReady = dir.mkdirs();
                }
            }
            if (dirReady) {
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                Logger.log("eeee", "requestCode=" + rc);
                Uri fromFile;
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority is the package name plus ".provider", so it has to match a
                    // FileProvider declared with that authority. The read and write grants let the
                    // camera app write to the URI.
                    fromFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    fromFile = Uri.fromFile(filePath);
                }
                intent.putExtra("output", fromFile);

                intent.putExtra("output", fromFile);
                // Both fields get the same URI here, which onActivityResult needs on API 29+ to
                // find the photo.
                captureUri = fromFile;
                pendingUri = fromFile;

                // These front-camera extras are hints that camera apps may ignore. They do not
                // change how the result is handled.
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                startActivityForResult(intent, rc);
                return;
            }
            return;
        }
        intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Below API 29 the output URI comes from CacheFileUtils. `pendingUri` is left unchanged on
        // this path.
        Uri createCacheUri = CacheFileUtils.createCacheUri(this, fileName);
        intent.putExtra("output", createCacheUri);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("output", createCacheUri);
        captureUri = createCacheUri;
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        startActivityForResult(intent, rc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // KeyboardUtils was given this window in initViews, and this call runs after super.onDestroy.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }
}
