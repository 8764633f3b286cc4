/*
 * Gathers a user's basic profile (education, marital status, province, bank accounts, years
 * staying, loan purpose, email and address), checks it and submits it. initViews wires the clicks,
 * and loadData shows a progress dialog and asks for step info. initSensors registers with EventBus
 * and gives every field one shared InputTextCallback. Picker fields are filled through
 * OptionPicker, and the province field is also set by SelectAddressEvent. On continue, onClick
 * checks each field and uses the shared scrolled flag to scroll to the first bad one. It then
 * records an email change with AnalyticsTracker and posts the form while a progress dialog held in
 * the static ServiceHolder.service is showing.
 */
package com.u8.peranyo.ui;

import com.blankj.utilcode.util.RegexUtils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.u8.peranyo.common.ClickGuard;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.OptionType;
import com.u8.peranyo.data.Record;
import com.u8.peranyo.event.SelectAddressEvent;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.InputTextCallback;

import app.manager.AnalyticsTracker;
import app.manager.OptionPicker;

import app.callback.ActivityClickListener;
import app.callback.BasicInfoCallback;
import app.callback.StepInfoCallback;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import app.finance.dialog.ProgressDialog;
import app.finance.dialog.RetainDialog;

import app.dispatch.ActionDispatcher;

/**
 * The activity is its own click listener for the back icon, the continue button and six picker
 * fields, and onClick tells them apart by view id.
 */
public final class BasicInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rootView)
    public RelativeLayout rootView;
    @BindView(com.appsflyer.R.id.scrollView)
    public ScrollView mScrollView;
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.tv_continue)
    public TextView mTvContinue;

    @BindView(R.id.input_email)
    public InputEditLayout inputEmial;
    @BindView(R.id.input_address)
    public InputEditLayout inputAddress;
    @BindView(R.id.input_education_level)
    public InputTextLayout inputEducationLevel;
    @BindView(R.id.input_marital_status)
    public InputTextLayout inputMaritalStatus;
    @BindView(R.id.input_bank_accounts)
    public InputTextLayout inputBankAccounts;

    @BindView(R.id.input_province)
    public InputTextLayout inputProvince;
    @BindView(R.id.input_year_staying)
    public InputTextLayout inputYearStaying;
    @BindView(R.id.input_loan_purpose)
    public InputTextLayout inputLoanPurpose;

    @BindView(R.id.iv_contact_us)
    public ImageView ivContactUs;

    /**
     * Set after the first scroll to an invalid field. While it is true, scrollToView does nothing,
     * and only the continue branch of onClick resets it, so each submit attempt scrolls at most
     * once, to the first failing field in check order.
     */
    public boolean scrolled;

    /**
     * One callback is shared by all eight fields. It tells them apart by comparing the id string
     * it receives with each view's numeric id written as a string.
     */
    public InputTextCallback inputListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_basic_info;
    }

    @Override
    public void initViews() {
        mIvBack.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        inputEducationLevel.setOnClickListener(this);
        inputMaritalStatus.setOnClickListener(this);
        inputProvince.setOnClickListener(this);
        inputBankAccounts.setOnClickListener(this);
        inputYearStaying.setOnClickListener(this);
        inputLoanPurpose.setOnClickListener(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new ActionDispatcher(this, 6));
        // The contact view is the only bound view checked for null before a listener is set.
        if (ivContactUs != null) {
            ivContactUs.setOnClickListener(new ActivityClickListener(this, 1));
        }
    }

    @Override
    public void setupStatusBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.translate);
        // With fitsSystemWindows off, the content is laid out under the status bar, and dark
        // status bar icons are requested.
        statusBar.fitsSystemWindows(false);
        statusBar.statusBarDarkFont(true, 0.2f);
        statusBar.init();
    }

    public static final int NO_FLAG = 0;

    @Override
    public void loadData() {
        // Replace any loading dialog still showing with a new one
        try {
            Dialog oldDialog = ServiceHolder.service;
            if (oldDialog != null) {
                oldDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While the dialog shows, BackKeyListener handles the back key, and touches outside the
        // dialog cannot close it.
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        // A failure to build or show the dialog is swallowed, so the step request below still goes
        // out.
        try {
            ServiceHolder.service = new ProgressDialog(this, 0, 2);
            ServiceHolder.service.setOnKeyListener(keyListener);
            ServiceHolder.service.setCanceledOnTouchOutside(false);
            ServiceHolder.service.show();
        } catch (Exception ignored) {
        }
        // The request is sent after the dialog is up, and its result goes to StepInfoCallback,
        // which holds this activity.
        PeranyoFinanceApi.Companion.getInstance().getStepInfo("AUTH_BASE", new StepInfoCallback(this));
    }

    @Override
    public void initSensors() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inputListener = new InputTextCallback() {
            @Override
            public void onInputChanged(String id, String text) {
                InputTextLayout view = null;
                if (TextUtils.equals(id, "" + inputEducationLevel.getId())) {
                    if (!TextUtils.isEmpty(text))
                        return;
                    view = inputEducationLevel;
                } else if (TextUtils.equals(id, "" + inputMaritalStatus.getId())) {
                    if (!TextUtils.isEmpty(text))
                        return;
                    view = inputMaritalStatus;
                } else if (TextUtils.equals(id, "" + inputProvince.getId())) {
                    if (!TextUtils.isEmpty(text))
                        return;
                    view = inputProvince;
                } else if (TextUtils.equals(id, "" + inputBankAccounts.getId())) {
                    // The value must be non-empty and digits only, so "3" returns early, while ""
                    // or "3a" falls through to the error.
                    boolean isRight = android.text.TextUtils.isEmpty(text)
                            ? false
                            : RegexUtils.isMatch("^[0-9]*$", text);
                    if (isRight)
                        return;
                    view = inputBankAccounts;
                } else if (TextUtils.equals(id, "" + inputYearStaying.getId())) {
                    if (!TextUtils.isEmpty(text))
                        return;
                    view = inputYearStaying;
                } else if (TextUtils.equals(id, "" + inputLoanPurpose.getId())) {
                    if (!TextUtils.isEmpty(text))
                        return;
                    view = inputLoanPurpose;
                } else if (TextUtils.equals(id, "" + inputEmial.getId())) {

                    boolean isRight = android.text.TextUtils.isEmpty(text)
                            ? false
                            : RegexUtils.isMatch("^\\w+[-.\\w]+@[-.\\w]+$", text);

                    if (!isRight) {
                        inputEmial.showError();
                        scrollToView(inputEmial);
                    } else {
                        inputEmial.refreshState();
                    }
                    return;
                } else if (TextUtils.equals(id, "" + inputAddress.getId())) {

                    // 当只有数字的时候，提示错误得
                    boolean isRight = android.text.TextUtils.isEmpty(text)
                            ? false
                            : !RegexUtils.isMatch("^[0-9]*$", text);

                    if (!isRight) { // 错误
                        inputAddress.showError();
                        scrollToView(inputAddress);
                    } else {
                        inputAddress.refreshState();
                    }
                    return;
                } else {
                    return;
                }
                // Only the six picker-style branches that did not return reach this line.
                view.showError();
            }

            @Override
            public void onDisabledChanged(boolean isDisable) {
                if (isDisable) {
                    mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10);
                } else {
                    mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);
                }
            }

        };
        inputEducationLevel.setInputTextCallback(inputListener);
        inputMaritalStatus.setInputTextCallback(inputListener);
        inputProvince.setInputTextCallback(inputListener);
        inputBankAccounts.setInputTextCallback(inputListener);
        inputYearStaying.setInputTextCallback(inputListener);
        inputLoanPurpose.setInputTextCallback(inputListener);
        inputEmial.setInputTextCallback(inputListener);
        inputAddress.setInputTextCallback(inputListener);
    }

    /**
     * The scroll target is the view's y position on screen, not its offset inside the ScrollView,
     * so where it lands depends on the current scroll.
     */
    public final void scrollToView(View targetView) {
        if (scrolled)
            return;
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        mScrollView.smoothScrollTo(0, location[1]);
        scrolled = true;
    }

    @Override
    public void onClick(View v) {
        // Ignore a click that comes within 500 ms of the previous one
        long currentTimeMillis = System.currentTimeMillis();
        boolean isMultiClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
        // The time is stored even for an ignored click. Taps at 0, 400 and 800 ms leave only the
        // first handled, because each later tap is 400 ms after the one before.
        ClickGuard.lastClickTime = currentTimeMillis;
        if (isMultiClick)
            return;

        OptionPicker optionPicker;
        switch (v.getId()) {
            // Back shows a RetainDialog instead of closing, and the activity finishes only through
            // the dialog's onFinish callback.
            case R.id.iv_back:
                RetainDialog retainDialog = new RetainDialog(this, 0, 2);
                retainDialog.loadRetainData(1);
                retainDialog.setOnFinish(() -> {
                    BasicInfoActivity.this.finish();
                    return Unit.INSTANCE;
                });
                break;
            case R.id.tv_continue:
                // The flag is cleared so the first failing check below can scroll to its field.
                scrolled = false;
                boolean isEmptyEduction = TextUtils.isEmpty(inputEducationLevel.getText());
                if (isEmptyEduction) {
                    inputEducationLevel.showError();
                    scrollToView(inputEducationLevel);
                }
                boolean isEmptyMarriage = TextUtils.isEmpty(inputMaritalStatus.getText());
                if (isEmptyMarriage) {
                    inputMaritalStatus.showError();
                    scrollToView(inputMaritalStatus);
                }
                String email = String.valueOf(inputEmial.getText());
                boolean isRight = TextUtils.isEmpty(email) ? false : RegexUtils.isMatch("^\\w+[-.\\w]+@[-.\\w]+$", email);
                if (!isRight) {
                    inputEmial.showError();
                    scrollToView(inputEmial);
                } else {
                    inputEmial.refreshState();
                }

                // The bank account value must be non-empty and digits only. A failure here marks
                // the field but does not scroll to it.
                String bankAccount = inputBankAccounts.getText().toString();
                boolean isCardright = !TextUtils.isEmpty(bankAccount) &&
                        (TextUtils.isEmpty(bankAccount) ? false : RegexUtils.isMatch("^[0-9]*$", bankAccount));
                if (!isCardright) {
                    inputBankAccounts.showError();
                }

                boolean loanPurposeFlag = !TextUtils.isEmpty(inputLoanPurpose.getText());
                if (!loanPurposeFlag) { // 错误
                    inputLoanPurpose.showError();
                }

                boolean yearStayingFlag = !TextUtils.isEmpty(inputYearStaying.getText());
                if (!yearStayingFlag) {
                    inputYearStaying.showError();
                }
                boolean isEmptyProvince = TextUtils.isEmpty(inputProvince.getText());
                if (isEmptyProvince) {
                    inputProvince.showError();
                    scrollToView(inputProvince);
                }
                String address = String.valueOf(inputAddress.getText());
                boolean addressFlag = !TextUtils.isEmpty(address) &&
                        (TextUtils.isEmpty(address) ? true : !RegexUtils.isMatch("^[0-9]*$", address));
                if (!addressFlag) { // 错误
                    inputAddress.showError();
                    scrollToView(inputAddress);
                } else {
                    inputAddress.refreshState();
                }

                // If any of the listed checks fails, a toast is shown and nothing is sent. The
                // error marks set above stay visible.
                if (isEmptyEduction || isEmptyMarriage
                        || !isRight || isEmptyProvince
                        || !addressFlag || !yearStayingFlag
                        || !loanPurposeFlag) {
                    ToastUtils.showShort(R.string.fill_necessary_tips);
                    return;
                }
                mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled);

                // Record the mail field change with its old and new value
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                String newValue = inputEmial.getText().toString();
                if (!TextUtils.isEmpty("P02_I_Mail")) {
                    String oldValue = tracker.lastValues.get("P02_I_Mail");
                    if (oldValue == null) {
                        oldValue = "";
                    }
                    if (!oldValue.equals(newValue)) {
                        Record record = new Record();
                        record.setId("P02_I_Mail");
                        record.setNewValue(newValue);
                        record.setOldValue(oldValue);
                        // Ids containing "_I_" count as input events and get a later end time.
                        boolean isInputEvent = "P02_I_Mail".contains("_I_");
                        record.setStartTime(System.currentTimeMillis());
                        long endTime;
                        if (isInputEvent) {
                            // nextInt(9) returns 0 to 8, so the end time falls 1 to 9 seconds
                            // after now; for example, 4 gives 5000 ms.
                            int nextInt = new Random().nextInt(9);
                            endTime = System.currentTimeMillis() + (nextInt + 1) * 1000;
                        } else {
                            endTime = System.currentTimeMillis();
                        }
                        record.setEndTime(endTime);
                        tracker.records.add(record);
                        // Storing the value makes the next submit skip the record if the email is
                        // unchanged.
                        tracker.lastValues.put("P02_I_Mail", newValue);
                    }
                }

                AnalyticsTracker.getInstance().recordEvent(getApplicationContext(), "02_event_identity");

                AnalyticsTracker.getInstance().recordEvent(getApplicationContext(), "03_event_address");

                optionPicker = OptionPicker.Companion.getInstance();
                // The picker selections come from OptionPicker, and email and address are put in
                // last, so they replace any keys with the same names.
                HashMap<String, Object> map = optionPicker.buildFormParams(1);

                map.put("email", email);
                map.put("address", address);

                final HttpParams httpParams = new HttpParams();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Each value is turned into a string with toString, so every map entry must be
                    // non-null.
                    httpParams.put(entry.getKey(), entry.getValue().toString());
                }
                // Replace any loading dialog still showing with a new one
                try {
                    Dialog oldDialog = ServiceHolder.service;
                    if (oldDialog != null) {
                        oldDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BackKeyListener keyListener = BackKeyListener.INSTANCE;
                try {
                    ServiceHolder.service = new ProgressDialog(this, 0, 2);
                    ServiceHolder.service.setOnKeyListener(keyListener);
                    ServiceHolder.service.setCanceledOnTouchOutside(false);
                    ServiceHolder.service.show();
                } catch (Exception ignored) {
                }
                // The form is posted once the new dialog is up, and BasicInfoCallback, holding
                // this activity, handles the reply.
                PeranyoFinanceApi.Companion.getInstance().submitAuthInfo("base-info-ocr", httpParams, new BasicInfoCallback(this));
                break;
            // Each picker field opens OptionPicker for its own option type, passing the field as
            // both the anchor and the target.
            case R.id.input_education_level:
                optionPicker = OptionPicker.Companion.getInstance();
                optionPicker.onOptionClick(inputEducationLevel, inputEducationLevel, OptionType.Companion.getEDUCATION());
                break;
            case R.id.input_marital_status:
                optionPicker = OptionPicker.Companion.getInstance();
                optionPicker.onOptionClick(inputMaritalStatus, inputMaritalStatus, OptionType.Companion.getMARITAL_STATUS());
                break;
            case R.id.input_province:
                optionPicker = OptionPicker.Companion.getInstance();
                optionPicker.onOptionClick(inputProvince, inputProvince, OptionType.Companion.getDISTRICT());
                break;
            case R.id.input_bank_accounts:
                optionPicker = OptionPicker.Companion.getInstance();
                optionPicker.onOptionClick(inputBankAccounts, inputBankAccounts, OptionType.Companion.getBANK_ACCOUNT_NUM());
                break;
            case R.id.input_year_staying:
                optionPicker = OptionPicker.Companion.getInstance();
                optionPicker.onOptionClick(inputYearStaying, inputYearStaying, OptionType.Companion.getHOW_LONG_STAYING());
                break;
            case R.id.input_loan_purpose:
                optionPicker = OptionPicker.Companion.getInstance();
                optionPicker.onOptionClick(inputLoanPurpose, inputLoanPurpose, OptionType.Companion.getLOAN_PURPOSE());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the back icon, including the 500 ms guard, so a back
        // press right after another click is dropped.
        onClick(mIvBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This balances the registration in initSensors, and the next line removes the keyboard
        // listener added in initViews.
        EventBus.getDefault().unregister(this);
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(SelectAddressEvent event) {
        inputProvince.setText(
                (event.getProvince().getName() + ">" + event.getCity().getName()) + ">" + event.getCounty().getName());
    }
}
