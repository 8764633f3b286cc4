/*
 * Runs the screen where the user types a verification code for the phone number passed in the
 * intent extra "phone". loadData starts a 60-second countdown that keeps the resend button
 * disabled and grey while showing the seconds left, then re-enables it in the accent colour.
 * initSensors looks up the views, and initViews wires click listeners and two callbacks on the
 * code view. Completing the code stores it in inputCode, enables submit and hides the keyboard.
 * Deleting back disables submit. The timer is cancelled in onDestroy.
 */
package com.u8.peranyo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.Utils;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.widget.VerificationCodeView;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import v4.NullChecks;

import app.callback.VerificationClickListener;
import app.callback.VerifyCodeClickListener;

public final class VerificationCodeActivity extends BaseActivity {
   public static final  int                REQUEST_CODE = 0;
   public               CountDownTimer     countDownTimer;
   public               TextView           resendButton;
   public               TextView           countdownText;
   public               ImageView          backButton;
   public               ImageView          contactUsButton;
   public               View               lineView;
   public               TextView           submitButton;
   public               VerificationCodeView codeView;
   /**
    * Set only by the input-complete callback. The input-back callback leaves it unchanged.
    */
   public               String             inputCode;
   public               String             phone;

   @Override
   public int getLayoutId() {
      return R.layout.activity_verification_code;
   }

   @Override
   public void loadData() {
      this.phone = getIntent().getStringExtra("phone");
      // 60000 ms in total with 1000 ms ticks. At 59400 ms left, the label reads "(59s)" because
      // integer division drops the fraction.
      countDownTimer = new CountDownTimer(60000L, 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
            // Every tick disables and repaints the button again, so resend stays unusable for the
            // whole countdown.
            if (resendButton != null) {
               resendButton.setEnabled(false);
               resendButton.setTextColor(Color.parseColor("#D1D1D1"));
            }
            if (lineView != null) {
               lineView.setBackgroundColor(Color.parseColor("#D1D1D1"));
            }
            if (countdownText != null) {
               countdownText.setText("(" + millisUntilFinished / 1000 + "s)");
            }
         }

         @Override
         public void onFinish() {
            // On finish, the button, its line view and the label switch back together: the button
            // is enabled, both are accent-coloured and the seconds label is empty.
            if (resendButton != null) {
              resendButton.setEnabled(true);
              resendButton.setTextColor(Color.parseColor("#12C9B6"));
            }
            if (lineView != null) {
               lineView.setBackgroundColor(Color.parseColor("#12C9B6"));
            }
            if (countdownText != null) {
               countdownText.setText("");
            }

         }
      };
      countDownTimer.start();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Cancelling stops further onTick and onFinish calls once the activity is gone, since those
      // callbacks touch this activity's views.
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
   }

   @Override
   public void initViews() {
      if (backButton != null) {
            // Each view is checked for null, so only views found by initSensors get listeners.
            // Back and resend share VerifyCodeClickListener, created with the integers 0 and 1.
            // Submit and contact-us share VerificationClickListener, also created with 0 and 1.
            backButton.setOnClickListener(new VerifyCodeClickListener(this, 0));
         }

      if (submitButton != null) {
            submitButton.setOnClickListener(new VerificationClickListener(this, 0));
         }

      if (resendButton != null) {
            resendButton.setOnClickListener(new VerifyCodeClickListener(this, 1));

         }

      if (codeView != null) {
         // Extending Lambda with arity 1 and implementing Function1 lets the code view call
         // invoke(Object). That call forwards to the typed invoke and returns Unit.INSTANCE.
         final class InputCompleteCallback extends Lambda implements Function1 {
            public final void invoke(String it) {
               NullChecks.checkNotNullParameter(it, "it");
                 // The code is stored before submit is enabled, so inputCode is already set
                 // whenever this callback has made submit usable.
                 inputCode = it;
               if (submitButton != null) {
                  submitButton.setEnabled(true);
               }
               // Hide the soft keyboard; without a focused view a hidden placeholder view is used
               Activity activity = VerificationCodeActivity.this;
               Objects.requireNonNull(activity,
                       "Argument 'activity' of type Activity (#0 out of 1, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
               Window window = activity.getWindow();
               Objects.requireNonNull(window,
                       "Argument 'window' of type Window (#0 out of 1, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
               View currentFocus = window.getCurrentFocus();
               // hideSoftInputFromWindow needs a window token. When nothing has focus, a
               // zero-sized EditText tagged "keyboardTagView" is found or added to the decor view,
               // then focused to supply one. The tag lets later calls reuse that view instead of
               // adding another.
               if (currentFocus == null) {
                  View decorView = window.getDecorView();
                  currentFocus = decorView.findViewWithTag("keyboardTagView");
                  if (currentFocus == null) {
                     currentFocus = new EditText(window.getContext());
                     currentFocus.setTag("keyboardTagView");
                     ((ViewGroup) decorView).addView(currentFocus, 0, 0);
                  }
                  currentFocus.requestFocus();
               }
                  // The input method manager comes from the application returned by Utils.getApp
                  // rather than from this activity.
                  InputMethodManager imm =
             (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm != null) {
                     imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
         }

            }

            public InputCompleteCallback() {
               super(1);
            }

            @Override
            public Object invoke(Object o) {
               invoke((String) o);
               return Unit.INSTANCE;
            }
         }
         codeView.setOnInputComplete(new InputCompleteCallback());
      }
      if (codeView != null) {
         final class InputBackCallback extends Lambda implements Function1 {
               public final void invoke(String it) {
                  NullChecks.checkNotNullParameter(it, "it");
                 // Deleting a digit disables submit until the code view reports a complete code
                 // again.
                 if (submitButton != null) {
                    submitButton.setEnabled(false);
                 }

               }

               public InputBackCallback() {
                  super(1);
               }

               @Override
               public Object invoke(Object o) {
                  invoke((String) o);
                  return Unit.INSTANCE;
               }
         }
         codeView.setOnInputBack(new InputBackCallback());
      }
      if (codeView != null) {
         // Opens the keyboard on the code view's inner EditText while the views are being wired,
         // so the user can type immediately.
         EditText editText = codeView.getEditText();
         if (editText != null) {
             KeyboardUtils.showSoftInput(editText);
         }
      }

       if (contactUsButton != null) {
            contactUsButton.setOnClickListener(new VerificationClickListener(this, 1));
      }
   }

   @Override
   public void initSensors() {
      codeView = findViewById(R.id.v_verification_code);
      submitButton = findViewById(R.id.tv_submit);
      resendButton = findViewById(R.id.tv_resend);
      countdownText = findViewById(R.id.tv_second);
      lineView = findViewById(R.id.view_line);
      backButton = findViewById(R.id.iv_back);
       contactUsButton = findViewById(R.id.iv_contact_us);
   }

   /**
    * Replaces the view the countdown recolours. The timer reads lineView on every tick, so the new
    * view is painted from the next tick on.
    */
   public final void setLine(View lineView) {
      this.lineView = lineView;
   }

}
