/*
 * Shows a page where the user switches between a bank-account form and a digital-wallet form,
 * checks the visible form, and submits it to the change-info endpoint. Clicks on tvTabBank and
 * tvTabWallet rebind the shared inputCallback, prefill names and phone from the user session, and
 * recolor the continue button from the current field values. The continue button opens a
 * confirmation dialog whose listener, ContinueClickHandler, checks the form for the tab recorded
 * in currentTab, scrolls once to the first bad field, and builds and sends the request with the
 * session token. Clicks handled by onClick pass through one 500 ms guard shared through
 * ClickGuard.lastClickTime.
 */
package com.u8.peranyo.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.common.ClickGuard;
import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.OptionType;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import callback.InputTextCallback;

import app.finance.dialog.ChangePaymentDialog;
import app.finance.dialog.ProgressDialog;

import app.listener.SoftInputListener;

import kotlin.jvm.internal.Lambda;

import app.callback.ChannelListCallback;
import app.callback.ClickHandler;
import app.callback.FillInputRunnable;
import app.callback.FinishOnSuccessCallback;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import app.manager.OptionPicker;
import app.manager.UserSession;

import com.gyf.immersionbar.ImmersionBar;

import request.ParamsHelper;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 修改支付信息.
 */
public final class ChangePayMentInformationActivity extends BaseActivity implements View.OnClickListener {
    // ==================== UI Components (Butterknife Bindings) ====================
    @BindView(com.pera4u.peso.R.id.tv_continue)
    public TextView mTvContinue;                // Continue button

    /**
     * Scrolled by scrollToView to bring an invalid field to its top.
     */
    @BindView(com.pera4u.peso.R.id.scrollView)
    public ScrollView mScrollView;

    @BindView(com.pera4u.peso.R.id.iv_back)
    public ImageView mIvBack;                   // Back navigation button

    // ====================== Application Logic Fields ======================
    public boolean scrolledToInvalid;
    /**
     * Bank value for currentTab; the wallet tab is stored as the literal 2, and the continue
     * handler acts on only these two values.
     */
    public static final int TAB_BANK = 0;
    /**
     * Set by the tab branches of onClick and read by ContinueClickHandler to choose which fields
     * to check and which request body to build.
     */
    public int currentTab = TAB_BANK;  // Currently selected tab

    // ==================== Bank Account Fields ====================
    @BindView(com.pera4u.peso.R.id.input_bank_name)
    public InputTextLayout inputBankName;

    @BindView(com.pera4u.peso.R.id.input_bankAccount_no)
    public InputEditLayout inputBankNo;

    // =================== Digital Wallet Fields ===================
    @BindView(com.pera4u.peso.R.id.input_wallet_channel)
    public InputTextLayout inputWalletChannel;   // Channel selection

    @BindView(com.pera4u.peso.R.id.input_wallet_name)
    public InputEditLayout inputWalletName;      // Wallet holder name

    @BindView(com.pera4u.peso.R.id.input_wallet_phone)
    public InputEditLayout inputWalletPhone;         // Wallet account number

    // ===================== Tab Navigation Components =====================
    @BindView(com.pera4u.peso.R.id.tv_bank)
    public TextView tvTabBank;                   // Bank transfer tab button

    @BindView(com.pera4u.peso.R.id.tv_wallet)
    public TextView tvTabWallet;                 // Digital wallet tab button

    @BindView(com.pera4u.peso.R.id.view_payment_bank)
    public View viewBank;                        // Bank transfer content container

    @BindView(com.pera4u.peso.R.id.view_payment_wallet)
    public View viewWallet;                      // Digital wallet content container

    /**
     * Prefilled when the bank tab opens but not checked by this class's validation.
     */
    @BindView(com.pera4u.peso.R.id.input_holder_name)
    public InputEditLayout inputHolderName;
    /**
     * Created in initSensors; the tab branches of onClick attach it to the selected tab's fields,
     * so it must exist before loadData triggers the bank tab.
     */
    public InputTextCallback inputCallback;
    
    @Override
    public void setupStatusBar() {
        // Translucent bar, content not fitted to the system windows, dark status bar text at 0.2
        // alpha. The settings are applied last.
        ImmersionBar statusBarConfig =  ImmersionBar.with(this);
        statusBarConfig.statusBarColor(com.pera4u.peso.R.color.translate);
        statusBarConfig.fitsSystemWindows(false);
        statusBarConfig.statusBarDarkFont(true, 0.2f);
        statusBarConfig.init();
    }
    
    @Override
    public void onClick(View v) {
        //防止重复点击
        long now = System.currentTimeMillis();
        // The timestamp is updated even when a click is dropped, so steady tapping keeps extending
        // the block: clicks at 1000, 1400 and 1800 ms run only the first, because each 400 ms gap
        // is at most 500.
        boolean tooSoon = now - ClickGuard.lastClickTime <= 500L;
        ClickGuard.lastClickTime = now;
        if (tooSoon) {
            return;
        }
        switch (v.getId()) {
            case com.pera4u.peso.R.id.tv_continue:
                // The submission itself lives in ContinueClickHandler, set as the dialog's confirm
                // listener after show.
                ChangePaymentDialog dialog = new ChangePaymentDialog(this);
                dialog.show();
                dialog.confirmListener = new ContinueClickHandler();
                break;

            case com.pera4u.peso.R.id.iv_back:
                finish();
                break;

            // Bank tab: rebinds the callback, prefills the holder name with hyphens turned into
            // spaces ("Ana-Maria" becomes "Ana Maria"), and shows the bank form.
            case com.pera4u.peso.R.id.tv_bank:
                // Detach wallet inputs from the callback
                inputCallback.clearField(inputWalletChannel );
                inputCallback.clearField(inputWalletPhone );
                // Autofill holder name
                String holderName = userSession().getFullName().replace("-"," ");
                // The prefill is posted with a 500 ms delay on the field's own message queue.
                inputHolderName.postDelayed(new FillInputRunnable(this, holderName, 1), 500);

                // Bind bank inputs with callback
                inputBankName.setInputTextCallback(inputCallback);
                inputBankNo.setInputTextCallback(inputCallback);
                resetTabStyles( );
                tvTabBank.setSelected(true);
                tvTabBank.setTextColor(Color.WHITE);
                viewBank.setVisibility(View.VISIBLE);
                viewWallet.setVisibility(View.GONE);
                currentTab = TAB_BANK;

                // The button color here mirrors the continue check without showing errors: gray
                // unless the bank name is set and the account number is one or more digits, so
                // "12345" enables it while "" or "12-34" keeps it gray.
                boolean isBankError = TextUtils.isEmpty(this.inputBankName.getText());

                // Validate bank number instantly
                String bankNoText = String.valueOf(inputBankNo.getText());
                boolean isBankNoValid = !TextUtils.isEmpty(bankNoText) && RegexUtils.isMatch("^[0-9]*$", bankNoText);

                if (isBankError || !isBankNoValid) {
                    mTvContinue.setBackgroundResource(
                            com.pera4u.peso.R.drawable.shape_round_gray_10);

                } else {
                 mTvContinue.setBackgroundResource(
                                 com.pera4u.peso.R.drawable.bg_login_btn_enabled);

                }


                break;

            // Wallet tab: same steps for the wallet form; the phone is prefilled only when the
            // session has one, and currentTab becomes 2, the value ContinueClickHandler treats as
            // the wallet tab.
            case com.pera4u.peso.R.id.tv_wallet:
                // Detach bank inputs from the callback
                inputCallback.clearField(inputBankName );
                inputCallback.clearField(inputBankNo );

                inputWalletChannel.setInputTextCallback(inputCallback);

                // Autofill wallet fields
                String fullName = userSession().getFullName().replace("-"," ");
                String phone = userSession().getPhoneNumber();

                inputWalletName.postDelayed(new FillInputRunnable(
                        this, fullName, 7), 500);
                inputWalletPhone.setInputTextCallback(inputCallback);

                if (!TextUtils.isEmpty(phone)) {
                    inputWalletPhone.postDelayed(new FillInputRunnable(this, phone, 0), 500);
                }

                resetTabStyles();
                tvTabWallet.setSelected(true);
                tvTabWallet.setTextColor(Color.WHITE);
                viewWallet.setVisibility(View.VISIBLE);
                viewBank.setVisibility(View.GONE);
                currentTab = 2;

                // Gray unless a channel is chosen and the phone is exactly ten digits starting
                // with 9: "9171234567" passes, while "09171234567" (eleven digits) and
                // "8171234567" fail.
                boolean isWalletChannelError = TextUtils.isEmpty(inputWalletChannel.getText());

                // Validate wallet phone instantly
                String walletPhoneText = String.valueOf(inputWalletPhone.getText());
                boolean isWalletPhoneValid = !TextUtils.isEmpty(walletPhoneText)
                        && RegexUtils.isMatch("^9[0-9]{9}$", walletPhoneText);

                if (isWalletChannelError || !isWalletPhoneValid) {
                    mTvContinue.setBackgroundResource(
                            com.pera4u.peso.R.drawable.shape_round_gray_10);

                } else {
                    mTvContinue.setBackgroundResource(
                                    com.pera4u.peso.R.drawable.bg_login_btn_enabled);

                }

                break;

            // Opens the option picker for the bank list, with inputBankName passed as both
            // arguments.
            case com.pera4u.peso.R.id.input_bank_name:
                OptionPicker.Companion.getInstance()
                        .onOptionClick(inputBankName,inputBankName, OptionType.Companion.getBANK());
                break;

            case com.pera4u.peso.R.id.input_wallet_channel:
                // The loading dialog is shown before the channel list is fetched;
                // ChannelListCallback receives the result.
                showProgressDialog();
                PeranyoFinanceApi.Companion.getInstance().
                        fetchChannelList(new ChannelListCallback(this, false));
                break;
        }
    }
        /**
         * Continue-dialog listener typed as a one-argument Kotlin function; it checks the current
         * tab's fields, then builds and posts the change request.
         */
        final  class ContinueClickHandler extends Lambda implements Function1 {

            ContinueClickHandler() {
                super(1);
            }

            /**
             * The double argument is not read. Clearing scrolledToInvalid first lets the first
             * failing field of this pass scroll into view.
             */
            public final void invoke (double it) {
                scrolledToInvalid = false;
                boolean allValid;

                switch (currentTab) {
                    case TAB_BANK:
                        // An empty bank name shows its error but does not scroll; only the account
                        // number error scrolls.
                        boolean bankNameError = TextUtils.isEmpty(inputBankName.getText());
                        if (bankNameError) {
                            inputBankName.showError();
                        }

                        // Same digit rule as the tab switch; a passing value calls refreshState
                        // instead of showError.
                        String bankNoAcc = String.valueOf(inputBankNo.getText());
                        boolean validBankAcc = !TextUtils.isEmpty(bankNoAcc)
                                && RegexUtils.isMatch("^[0-9]*$", bankNoAcc);
                        if (!validBankAcc) {
                            inputBankNo.showError();
                            scrollToView(inputBankNo);
                        } else {
                            inputBankNo.refreshState();
                        }

                        allValid = !bankNameError && validBankAcc;
                        break;

                    case 2: // TAB_WALLET
                        // Wallet checks follow the bank pattern: an empty channel is flagged
                        // without scrolling, and the phone must be ten digits starting with 9.
                        boolean channelError = TextUtils.isEmpty(inputWalletChannel.getText()
                                );

                        if (channelError) {
                            inputWalletChannel.showError();
                        }

                        String phoneText = String.valueOf(inputWalletPhone.getText());
                        boolean validPhone = !TextUtils.isEmpty(phoneText)
                                && RegexUtils.isMatch("^9[0-9]{9}$", phoneText);
                        if (!validPhone) {
                            inputWalletPhone.showError();
                            scrollToView(inputWalletPhone);
                        } else {
                            inputWalletPhone.refreshState();
                        }

                        allValid = !channelError && validPhone;
                        break;

                    default:
                        allValid = true;
                }

                // Show error toast if invalid
                if (!allValid) {
                    // Invalid input only shows a toast; nothing is sent.
                    ToastUtils.showShort(com.pera4u.peso.R.string.fill_necessary_tips);
                } else {
                    mTvContinue.setBackgroundResource(
                                    com.pera4u.peso.R.drawable.bg_login_btn_enabled);

                    // Prepare request
                    HttpParams params = new HttpParams();
                    HashMap<String, Object> data = null;

                    switch (currentTab) {
                        case TAB_BANK:
                            // The bank body starts from the map OptionPicker builds for 5, then
                            // gets the account number and type "bank".
                            data = OptionPicker.Companion.getInstance().buildFormParams(5);
                            data.put("bank_no",(inputBankNo).getText().toString());
                            data.put("type", "bank" );
                            break;

                        case 2: // TAB_WALLET
                            // The wallet body is built here: type "other", the chosen channel, the
                            // session name with hyphens turned into spaces, and the wallet phone
                            // sent under the same "bank_no" key as a bank account number.
                            data = new HashMap<>();
                            data.put("type", "other");
                            String channelName = inputWalletChannel.getText().toString();
                            data.put("channel_name", channelName);
                            data.put("account_name", userSession().getFullName().replace("-"," ")  );
                            data.put("bank_no",inputWalletPhone.getText().toString());
                            break;
                    }

                    // Every value is flattened into HttpParams as a string via toString.
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        params.put(entry.getKey().toString(),
                                entry.getValue().toString());
                    }

                    // Show progress dialog
                    showProgressDialog();

                    // Send request
                    PeranyoFinanceApi.Companion.getInstance();
                    FinishOnSuccessCallback callback = new FinishOnSuccessCallback(ChangePayMentInformationActivity.this);
                    // The token comes from com.u8.peranyo.common.UserSession, a different class
                    // from the app.manager.UserSession used for the name and phone; the returned
                    // builder is then filled with endpoint, method code, params, response type and
                    // callback before execute.
                    ApiRequest.ApiRequestBuilder request = ParamsHelper.putAndCreateRequest(params, "token",
                            com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
                    request.url = PeranyoFinanceApi.CHANGE_INFO_URL;
                    request.method = 2;
                    request.params = params;
                    request.responseType = String.class;
                    request.callback = callback;
                    request.execute();
                }
            }

            @Override
            public Object invoke(Object value) {
                // Generic Function1 entry point: unboxes the Number argument, delegates to the
                // double overload, and returns Unit as Kotlin expects.
                invoke(((Number) value).doubleValue());
                return Unit.INSTANCE;
            }

    }

    @Override
    public int getLayoutId() {
        return com.pera4u.peso.R.layout.activity_change_payment_info;
    }

    @Override
    public void loadData() {
        // Simulated click so the page opens on the bank form; it goes through onClick's 500 ms
        // guard and needs inputCallback already created.
        tvTabBank.performClick();
    }

    @Override
    public void initViews() {

        // Click listeners
        mIvBack.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        tvTabBank.setOnClickListener(this);
        tvTabWallet.setOnClickListener(this);
        inputBankName.setOnClickListener(this);
        inputWalletChannel.setOnClickListener(this);

        // Registered here and removed in onDestroy through the window.
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(this, SoftInputListener.instance);
    }

    @Override
    public void initSensors() {
        // Handle the back button click event
        findViewById(com.pera4u.peso.R.id.iv_back).setOnClickListener(
                new ClickHandler(this,
                        1));
        // Field listener shared by both tabs: onDisabledChanged recolors the continue button, and
        // onInputChanged rechecks the field identified by its view id.
        inputCallback = new InputTextCallback() {
            @Override
            public void onDisabledChanged(boolean hasError) {
                if (hasError) {
                    mTvContinue.setBackgroundResource(com.pera4u.peso.R.drawable.shape_round_gray_10);
                } else {
                    mTvContinue.setBackgroundResource(com.pera4u.peso.R.drawable.bg_login_btn_enabled);
                }
            }

            @Override
            public void onInputChanged(String id, String text) {
                // Ids arrive as strings, so each view id is converted with String.valueOf before
                // comparing.
                String targetId = String.valueOf(inputBankName .getId());
                boolean isBankName = id.equals(targetId);
                if (!isBankName) {
                    targetId = String.valueOf(inputBankNo.getId());
                    if (id.equals(targetId)) {
                        // Bank number needs at least one digit and only digits; an invalid entry
                        // shows the error and scrolls to it unless a scroll already happened since
                        // the last continue pass.
                        boolean isValid = !TextUtils.isEmpty(text) ? RegexUtils.isMatch("^[0-9]*$", text) : false;
                        if (!isValid) {
                            inputBankNo.showError();
                            scrollToView(inputBankNo);
                        } else {
                            inputBankNo.refreshState();
                        }
                        return;
                    } else if (!id.equals(String.valueOf(inputWalletChannel.getId()))) {
                        if (id.equals(String.valueOf(inputWalletPhone.getId()))) {
                            boolean isValid = !TextUtils.isEmpty(text) ? RegexUtils.isMatch("^9[0-9]{9}$", text) : false;
                            if (!isValid) {
                                inputWalletPhone.showError();
                                scrollToView(inputWalletPhone);
                            } else {
                                inputWalletPhone.refreshState();
                            }
                        }

                        return;
                    }
                }

                // An empty bank name or wallet channel is flagged on its own field
                if (TextUtils.isEmpty(text)){
                    // Only bank name and wallet channel reach here; an empty value flags the field
                    // that sent it, and a non-empty value does nothing.
                    InputTextLayout emptyInput = isBankName ? inputBankName : inputWalletChannel;
                    emptyInput.showError();
                }


            }

                };
                }

    // Returns the shared session, creating it on first use
    private static UserSession userSession() {
        // The second null check inside the lock stops a thread that waited for the lock from
        // creating another instance.
        if (UserSession.instance == null) {
            synchronized (UserSession.class) {
                if (UserSession.instance == null) {
                    UserSession.instance = new UserSession(null);
                }
            }
        }
        return UserSession.instance;
    }

    // Replaces any open loading dialog with a new one
    private void showProgressDialog() {
        try {
            // Only one loading dialog is tracked, in ServiceHolder.service. The old dialog is
            // cancelled first, and a failure there is logged without stopping the new one.
            Dialog current = ServiceHolder.service;
            if (current != null) {
                current.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        try {
            // The new dialog is stored before it is shown; back keys go to
            // BackKeyListener.INSTANCE and outside touches do not dismiss it. Any exception while
            // creating or showing it is dropped.
            ServiceHolder.service = new ProgressDialog(this, 0, 2);
            ServiceHolder.service.setOnKeyListener(keyListener);
            ServiceHolder.service.setCanceledOnTouchOutside(false);
            ServiceHolder.service.show();
        } catch (Exception ignored) {
        }
    }

    // Reset tab styles
    public final void resetTabStyles() {
        // Both tabs go back to unselected with text color #252A31; the caller then selects one tab
        // and makes its text white.
        tvTabBank.setSelected(false);
        tvTabWallet.setSelected(false);
        tvTabBank.setTextColor(Color.parseColor("#252A31"));
        tvTabWallet.setTextColor(Color.parseColor("#252A31"));
    }

    // Scroll to invalid input
    public final void scrollToView(View target) {
        // Only the first call after scrolledToInvalid is cleared scrolls. It scrolls the target to
        // the top of the scroll view.
        if (scrolledToInvalid) return;
        // Worked case: scrollY 100, target on screen at 900 and scroll view top at 200 give
        // smoothScrollTo(0, 800), putting the target at the top of the viewport.
        int[] loc = new int[2];
        target.getLocationOnScreen(loc);
        int[] top = new int[2];
        mScrollView.getLocationOnScreen(top);
        mScrollView.smoothScrollTo(0, mScrollView.getScrollY() + loc[1] - top[1]);
        // Stays set until ContinueClickHandler clears it, so later errors from typing do not
        // scroll again.
        scrolledToInvalid = true;
    }



    @Override
    public void onBackPressed() {
        // System back goes through onClick with the back view, so it is dropped within 500 ms of
        // another click and otherwise finishes the activity.
        onClick(mIvBack);
    }


    @Override

    public void onDestroy()
    {
        super.onDestroy();
        // Undoes the soft-input registration made in initViews.
        com.blankj.utilcode.util.KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
    }

}
