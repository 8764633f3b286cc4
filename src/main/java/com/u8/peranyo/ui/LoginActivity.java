/*
 * Runs the phone-number login screen, keeping a fixed "+63 " prefix in the field and reformatting
 * the typed digits as groups of 3, 3 and 4. Login buttons are enabled only when the digits form
 * ten digits starting with 9 and agreeChecked is true. initSensors looks up the views and must run
 * before initViews and loadData, whose getters throw while a view field is unset. requestLoginCode
 * drops taps that come too quickly, revalidates the number, shows the shared progress dialog and
 * asks the API to send a login code; on success it opens LoginSMSActivity with the bare digits and
 * a mode flag. The activity also listens on EventBus and finishes when a LoginSuccessEvent
 * arrives.
 */
package com.u8.peranyo.ui;

import com.blankj.utilcode.util.RegexUtils;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.common.ClickGuard;
import com.google.android.material.textfield.TextInputEditText;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.event.LoginSuccessEvent;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.u8.peranyo.net.ApiCallback;

import kotlin.text.StringsKt;

import dispatch.ActivityRunnable;

import v4.NullChecks;

import app.callback.LoginClickListener;
import app.callback.LoginOptionClickListener;
import app.callback.FocusChangeHandler;
import app.callback.CheckedChangeHandler;
import app.callback.LoginAgreementSpan;
import app.callback.LoginPrivacySpan;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import app.finance.dialog.ProgressDialog;

/** @noinspection ALL*/
public final class LoginActivity extends BaseActivity {

  public static final int NONE = 0;
  /**
   * Starts true; afterTextChanged enables the buttons only when both this and phoneValid are true.
   */
  public boolean agreeChecked = true;
  /**
   * Written by both afterTextChanged and validatePhone, so it reflects whichever of them ran last.
   */
  public boolean phoneValid;
  public TextView tvStatement;
  public TextView tvPhoneError;
  public ImageView ivBack;
  public ImageView ivContactUs;
  public TextView tvPhoneFirst;
  public TextInputEditText phoneNumberInput;
  public CheckBox checkBox;
  public TextView tvOtpLogin;
  public TextView tvRegister;
  public TextView tvPinLogin;

  @Override
  public int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  public void setupStatusBar() {
    ImmersionBar statusBar = ImmersionBar.with(this);
    statusBar.statusBarColor(R.color.white);
    statusBar.fitsSystemWindows(true);
    statusBar.statusBarDarkFont(true, 0.2F);
    statusBar.init();
  }

  @Override
  public void loadData() {
    String agree1 = this.getString(R.string.permission_request_agree1);
    NullChecks.checkNotNullExpressionValue(agree1, "getString(R.string.permission_request_agree1)");
    String agree2 = this.getString(R.string.permission_request_agree2);
    NullChecks.checkNotNullExpressionValue(agree2, "getString(R.string.permission_request_agree2)");
    String agree3 = this.getString(R.string.permission_request_agree3);
    NullChecks.checkNotNullExpressionValue(agree3, "getString(R.string.permission_request_agree3)");
    String agree4 = this.getString(R.string.permission_request_agree4);
    NullChecks.checkNotNullExpressionValue(agree4, "getString(R.string.permission_request_agree4)");
    // The span offsets below are running sums of the four part lengths. For lengths 5, 8, 3 and 6,
    // the agreement span covers 5 to 13 and the privacy span covers 16 to 22.
    String statement = agree1 + agree2 + agree3 + agree4;
    SpannableString spannable = new SpannableString(statement);
    LoginAgreementSpan agreementSpan = new LoginAgreementSpan(this);
    LoginPrivacySpan privacySpan = new LoginPrivacySpan(this);

    int length1 = agree1.length();
    int length2 = agree2.length();
    int length3 = agree3.length();
    int length4 = agree4.length();
    // Any exception from setSpan is swallowed; the statement is still set below, just with fewer
    // or no clickable parts.
    try {
      // the second and the fourth part of the statement are clickable
      spannable.setSpan(agreementSpan, length1, length2 + length1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannable.setSpan(privacySpan, length1 + length2 + length3, length1 + length2 + length3 + length4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    } catch (Exception e) {
    }

    this.getStatementView().setText(spannable);
    // Highlight colour 0 is fully transparent, so a tapped link leaves no highlight.
    // LinkMovementMethod is what lets the clickable spans receive taps.
    this.getStatementView().setHighlightColor(0);
    this.getStatementView().setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void initViews() {
    ImageView backView = this.ivBack;
    if (backView != null) {
      backView.setOnClickListener(new LoginClickListener(this, 1));
    } else {
      NullChecks.throwUninitializedPropertyAccessException("iBack");
    }

    this.getPhoneNumberInput().setOnFocusChangeListener(new FocusChangeHandler(this, 0));
    this.getPhoneNumberInput().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        NullChecks.checkNotNullParameter(s, "s");
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        NullChecks.checkNotNullParameter(s, "s");
        // The prefix is stripped first, so only what follows "+63 " is reformatted and compared
        // below.
        if (StringsKt.startsWith(s.toString(), "+63 ", false)) {
          s = s.toString().substring(4);
          NullChecks.checkNotNullExpressionValue(s, "this as java.lang.String).substring(startIndex)");
        }

        // rebuild the number as "xxx xxx xxxx"
        StringBuilder sb = new StringBuilder();
        int n = s.length();
        // Keeps every non-space character, plus whatever sits at index 3 or 7, and inserts a space
        // before the character that makes the builder 4 or 8 long. For "9171234567" this builds
        // "917 123 4567"; a space already at index 3 or 7 is kept as is.
        for (int i = 0; i < n; i++) {
          if (i == 3 || i == 7 || s.charAt(i) != ' ') {
            sb.append(s.charAt(i));
            if ((sb.length() == 4 || sb.length() == 8) && sb.charAt(sb.length() - 1) != ' ') {
              sb.insert(sb.length() - 1, ' ');
            }
          }
        }

        // setText runs this watcher again. On that second pass the stripped text is already
        // formatted and equals the rebuilt one, so no further setText happens.
        if (!NullChecks.areEqual(sb.toString(), s.toString())) {
          String formatted = sb.toString();
          NullChecks.checkNotNullExpressionValue(formatted, "sb.toString()");
          // The prefix is added back unless the rebuilt text already starts with it.
          if (!StringsKt.startsWith(formatted, "+63 ", false)) {
            LoginActivity.this.getPhoneNumberInput().setText("+63 " + sb);
          } else {
            LoginActivity.this.getPhoneNumberInput().setText(sb);
          }

          // setText puts the caret back at the start, so it is moved to the end to let typing
          // continue.
          Editable editable = LoginActivity.this.getPhoneNumberInput().getText();
          if (editable != null) {
            int length = editable.length();
            LoginActivity.this.getPhoneNumberInput().setSelection(length);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        NullChecks.checkNotNullParameter(s, "s");
        int length = s.length();
        boolean enabled = true;
        // Fewer than four characters means part of the "+63 " prefix was deleted, so the prefix is
        // written back.
        if (length < 4) {
          LoginActivity.this.getPhoneNumberInput().setText("+63 ");
          LoginActivity.this.getPhoneNumberInput().setSelection(s.length() + 1);
        } else {
          String text = String.valueOf(LoginActivity.this.getPhoneNumberInput().getText());
          // "+63 917 123 4567" becomes "917 123 4567", then "9171234567" once spaces are removed.
          // That matches, while "8171234567" fails because the first digit must be 9.
          if (StringsKt.startsWith(text, "+63", false) && text.length() > 4) {
            text = text.substring(4);
            NullChecks.checkNotNullExpressionValue(text, "this as java.lang.String).substring(startIndex)");
          }

          String digits = StringsKt.replace(text, " ", "", false);
          LoginActivity.this.phoneValid = !TextUtils.isEmpty(digits) && RegexUtils.isMatch("^9[0-9]{9}$", digits);
          if (!LoginActivity.this.phoneValid || !LoginActivity.this.agreeChecked) {
            enabled = false;
          }

          LoginActivity.this.setLoginEnabled(enabled);
        }

        // The error view is only updated once something follows the prefix, so a field holding
        // just "+63 " does not trigger it.
        if (s.length() > 4) {
          LoginActivity.this.validatePhone();
        }
      }
    });
    this.getCheckBox().setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
    ImageView contactView = this.ivContactUs;
    if (contactView != null) {
      contactView.setOnClickListener(new LoginOptionClickListener(this, 2));
    }
  }

  @Override
  public void initSensors() {
    // EventBus throws if the same subscriber registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    View view = this.findViewById(R.id.ed_phone_number);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.ed_phone_number)");
    this.phoneNumberInput = (TextInputEditText) view;
    view = this.findViewById(R.id.tv_phone_error);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.tv_phone_error)");
    this.tvPhoneError = (TextView) view;
    view = this.findViewById(com.appsflyer.R.id.checkbox);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.checkbox)");
    this.checkBox = (CheckBox) view;
    view = this.findViewById(R.id.tv_agree_statement);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.tv_agree_statement)");
    this.tvStatement = (TextView) view;
    view = this.findViewById(R.id.iv_back);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.iv_back)");
    this.ivBack = (ImageView) view;
    view = this.findViewById(R.id.tv_phone_first);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.tv_phone_first)");
    this.tvPhoneFirst = (TextView) view;
    this.getPhoneNumberInput().postDelayed(new ActivityRunnable(this, 1), 500L);
    // Unlike the other lookups this one is not null-checked; initViews then simply skips the
    // contact listener.
    this.ivContactUs = this.findViewById(R.id.iv_contact_us);
    view = this.findViewById(R.id.tv_login_pin);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.tv_login_pin)");
    this.tvPinLogin = (TextView) view;
    this.getPinLoginView().setOnClickListener(new LoginOptionClickListener(this, 0));
    view = this.findViewById(R.id.tv_login_otp);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.tv_login_otp)");
    this.tvOtpLogin = (TextView) view;
    view = this.findViewById(R.id.tv_register);
    NullChecks.checkNotNullExpressionValue(view, "findViewById(R.id.tv_register)");
    this.tvRegister = (TextView) view;
    this.tvRegister.setOnClickListener(new LoginClickListener(this, 0));

    TextView otpView = this.tvOtpLogin;
    if (otpView != null) {
      otpView.setOnClickListener(new LoginOptionClickListener(this, 1));
    } else {
      NullChecks.throwUninitializedPropertyAccessException("mTvOtpLogin");
    }

  }

  /**
   * Re-reads the field, shows or hides the error view, and sets phoneValid to match. Returns true
   * only for exactly ten digits starting with 9.
   */
  public final boolean validatePhone() {
    String text = String.valueOf(this.getPhoneNumberInput().getText());
    boolean result = false;
    String digits = StringsKt.replace(text, " ", "", false);
    // Spaces are removed before the prefix check, so only the three characters "+63" are stripped:
    // "+63 917 123 4567" becomes "+639171234567", then "9171234567".
    if (StringsKt.startsWith(digits, "+63", false) && digits.length() > 4) {
      digits = digits.substring(3);
      NullChecks.checkNotNullExpressionValue(digits, "this as java.lang.String).substring(startIndex)");
    }

    boolean matches;
    if (!TextUtils.isEmpty(digits) && RegexUtils.isMatch("^9[0-9]{9}$", digits)) {
      matches = true;
    } else {
      matches = false;
    }

    if (matches) {
      TextView errorView = this.tvPhoneError;
      if (errorView != null) {
        errorView.setVisibility(View.GONE);
      } else {
        NullChecks.throwUninitializedPropertyAccessException("mTvPhoneError");
      }

      this.phoneValid = true;
      result = true;
    } else {
      TextView errorView = this.tvPhoneError;
      if (errorView != null) {
        errorView.setVisibility(View.VISIBLE);
      } else {
        NullChecks.throwUninitializedPropertyAccessException("mTvPhoneError");
      }

      this.phoneValid = false;
    }

    return result;
  }

  /**
   * Enables or disables the OTP, PIN and register buttons together; of these, only the PIN
   * button's text colour also changes with the state.
   */
  public final void setLoginEnabled(boolean enabled) {
    TextView otpView = this.tvOtpLogin;
    if (otpView != null) {
      otpView.setEnabled(enabled);
      this.getPinLoginView().setEnabled(enabled);
      TextView registerView = this.tvRegister;
      if (registerView != null) {
        registerView.setEnabled(enabled);
      } else {
        NullChecks.throwUninitializedPropertyAccessException("mTvRegister");
      }

      TextView pinView;
      int color;
      if (enabled) {
        pinView = this.getPinLoginView();
        color = R.color.teal_200;
      } else {
        pinView = this.getPinLoginView();
        color = R.color.color_border_gred;
      }
      pinView.setTextColor(ContextCompat.getColor(this, color));

    } else {
      NullChecks.throwUninitializedPropertyAccessException("mTvOtpLogin");
    }
  }

  public final void requestLoginCode(final boolean isSmsLogin) {
    // ignore taps that follow the previous one within 500 ms
    long now = System.currentTimeMillis();
    boolean tooFast;
    if (now - ClickGuard.lastClickTime > 500L) {
      tooFast = false;
    } else {
      tooFast = true;
    }

    // The time is stored even for a rejected tap, so taps that keep arriving less than 500 ms
    // apart keep being ignored.
    ClickGuard.lastClickTime = now;
    if (tooFast) {
      return;
    }

    // validatePhone also shows the error view, so an invalid number is reported and no request is
    // made.
    if (!this.validatePhone()) {
      return;
    }

    // Same sequence as in other screens: cancel any dialog in the shared holder, then show a new
    // one that ignores outside touches. Failures in either step are swallowed.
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
      dialog = ServiceHolder.service;
      NullChecks.checkNotNull(dialog);
      dialog.show();
    } catch (Exception e) {
    }

    // Drops the four-character "+63 " prefix and then the spaces, so "+63 917 123 4567" is sent as
    // "9171234567".
    String number = String.valueOf(this.getPhoneNumberInput().getText()).substring(4);
    NullChecks.checkNotNullExpressionValue(number, "this as java.lang.String).substring(startIndex)");
    final String phone = StringsKt.replace(number, " ", "", false);
    PeranyoFinanceApi.Companion.getInstance().sendSmsCode(phone, "app_login", new ApiCallback<Object>() {
      @Override
      public void onSuccess(Object result, String msg) {
        ApiResult apiResult = (ApiResult) result;
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
          try {
            dialog.dismiss();
            // The shared holder is cleared so later screens do not try to cancel a dialog that is
            // already dismissed.
            ServiceHolder.service = null;
          } catch (Exception e) {
          }
        }

        if (apiResult != null && apiResult.isSuccess()) {
          Intent intent = new Intent(LoginActivity.this.getBaseContext(), LoginSMSActivity.class);
          intent.putExtra("phone", phone);
          String smsType;
          // The flag given by the caller decides whether LoginSMSActivity gets "smsLogin" or
          // "smsPwd" as its smsType.
          if (isSmsLogin) {
            smsType = "smsLogin";
          } else {
            smsType = "smsPwd";
          }

          intent.putExtra("smsType", smsType);
          LoginActivity.this.startActivity(intent);
        } else {
          // A missing result gives a null message to the toast; a failed one shows the server's
          // message.
          ToastUtils.showShort(apiResult != null ? apiResult.getMsg() : null);
        }

      }

      @Override
      public void onFailure(Throwable throwable, String failureMsg) {
        NullChecks.checkNotNullParameter(throwable, "e");
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
          try {
            dialog.dismiss();
            ServiceHolder.service = null;
          } catch (Exception e) {
          }
        }

        // A network or parsing failure closes the dialog the same way and shows the exception's
        // message.
        ToastUtils.showShort(throwable.getMessage());
      }
    });
  }

  /**
   * Each getter like this throws through NullChecks while initSensors has not yet set the field,
   * instead of returning null.
   */
  public final TextInputEditText getPhoneNumberInput() {
    TextInputEditText input = this.phoneNumberInput;
    if (input != null) {
      return input;
    } else {
      NullChecks.throwUninitializedPropertyAccessException("mEtPhoneNumber");
      return null;
    }
  }

  public final CheckBox getCheckBox() {
    CheckBox box = this.checkBox;
    if (box != null) {
      return box;
    } else {
      NullChecks.throwUninitializedPropertyAccessException("mCheckBox");
      return null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in initSensors, so no events reach a destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread; any LoginSuccessEvent closes this screen, since the login has
   * completed on another screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventMainThread(LoginSuccessEvent event) {
    if (event != null) {
      this.finish();
    }
  }

  public final TextView getPinLoginView() {
    TextView pinView = this.tvPinLogin;
    if (pinView != null) {
      return pinView;
    } else {
      NullChecks.throwUninitializedPropertyAccessException("mTvPinLogin");
      return null;
    }
  }

  public final TextView getStatementView() {
    TextView statementView = this.tvStatement;
    if (statementView != null) {
      return statementView;
    } else {
      NullChecks.throwUninitializedPropertyAccessException("mTvStatement");
      return null;
    }
  }
}
