/*
 * Routes clicks from many screens, dialogs and popups through one listener: the int type picked at
 * construction chooses a branch, and target is cast to the class that branch expects. Most
 * branches just close their target; others open another screen, copy text, drive the permission
 * step, send a verification code, or pass a parsed amount to a submit callback. Case 11 shares the
 * global loading dialog in ServiceHolder.service with the response callbacks, which dismiss and
 * clear it. The pairing of type and target is only checked by the cast when the click happens.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.MainActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.ui.CertificationCenterActivity;
import com.u8.peranyo.ui.ChangePayMentInformationActivity;
import com.u8.peranyo.ui.ContactInfoActivity;
import com.u8.peranyo.ui.ContactUsActivity;
import com.u8.peranyo.ui.HelpActivity;
import com.u8.peranyo.ui.LoanHistoryActivity;
import com.u8.peranyo.ui.LoginSMSActivity;
import com.u8.peranyo.ui.PermissionRequestActivity;
import com.u8.peranyo.ui.SignActivity;
import com.u8.peranyo.ui.SkyPayIntroduceActivity;
import com.u8.peranyo.widget.CanBackSpinnerWindow;
import com.u8.peranyo.widget.SpinnerWindow;

import app.datepicker.DatePickerPopup;
import app.finance.dialog.ChangePaymentDialog;
import app.finance.dialog.CouponDialog;
import app.finance.dialog.ExtensionDialog;
import app.finance.dialog.PolicyAgreementDialog;
import app.finance.dialog.LogoutDialog;
import app.finance.dialog.ProgressDialog;
import app.finance.dialog.RepaymentExampleDialog;
import app.finance.dialog.RetainDialog;
import app.finance.dialog.SendCodeCallback;
import app.finance.dialog.SkyPayDialog;
import app.finance.dialog.UseCouponDialog;
import app.manager.UserSession;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 20 have their own cases and every other value, including
     * negatives, falls to the date-picker branch.
     */
    public final int type;
    /**
     * Host object the branch acts on; it must be an instance of the class that type's case casts
     * to, or the click throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        CharSequence text;
        switch (this.type) {
            case 0:
                // Cases 0, 1, 4, 5, 6 and 9 only finish their activity, returning the user to
                // whatever screen lies beneath it in the back stack.
                CertificationCenterActivity certificationCenterActivity = (CertificationCenterActivity) this.target;
                NullChecks.checkNotNullParameter(certificationCenterActivity, "this$0");
                certificationCenterActivity.finish();
                return;
            case 1:
                ChangePayMentInformationActivity changePayMentInformationActivity = (ChangePayMentInformationActivity) this.target;
                NullChecks.checkNotNullParameter(changePayMentInformationActivity, "this$0");
                changePayMentInformationActivity.finish();
                return;
            case 2:
                ContactInfoActivity contactInfoActivity = (ContactInfoActivity) this.target;
                NullChecks.checkNotNullParameter(contactInfoActivity, "this$0");
                // Opens the contact screen on top, leaving the contact-info form in place so back
                // returns to it.
                contactInfoActivity.startActivity(new Intent(contactInfoActivity, (Class<?>) ContactUsActivity.class));
                return;
            case 3:
                ContactUsActivity contactUsActivity = (ContactUsActivity) this.target;
                NullChecks.checkNotNullParameter(contactUsActivity, "this$0");
                // Copies the activity's emailAddress field to the system clipboard and confirms
                // with a toast; nothing else changes.
                ClipboardUtils.copyText(contactUsActivity.emailAddress);
                ToastUtils.showShort(R.string.copy_success);
                return;
            case 4:
                HelpActivity helpActivity = (HelpActivity) this.target;
                NullChecks.checkNotNullParameter(helpActivity, "this$0");
                helpActivity.finish();
                return;
            case 5:
                LoanHistoryActivity loanHistoryActivity = (LoanHistoryActivity) this.target;
                NullChecks.checkNotNullParameter(loanHistoryActivity, "this$0");
                loanHistoryActivity.finish();
                return;
            case 6:
                LoginSMSActivity loginSMSActivity = (LoginSMSActivity) this.target;
                NullChecks.checkNotNullParameter(loginSMSActivity, "this$0");
                loginSMSActivity.finish();
                return;
            case 7:
                PermissionRequestActivity permissionRequestActivity = (PermissionRequestActivity) this.target;
                NullChecks.checkNotNullParameter(permissionRequestActivity, "this$0");
                CheckBox checkBox = permissionRequestActivity.checkBox;
                NullChecks.checkNotNull(checkBox);
                // The agreement box gates everything: while it is unchecked, only a hint toast
                // appears and no permission is requested.
                if (!checkBox.isChecked()) {
                    ToastUtils.showShort(R.string.check_agree_tips);
                } else if (permissionRequestActivity.refuseCount >= 1) {
                    if (PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE")) {
                        permissionRequestActivity.startActivity(new Intent(permissionRequestActivity, (Class<?>) MainActivity.class));
                        permissionRequestActivity.finish();
                    } else {
                        PermissionUtils.launchAppDetailsSettings();
                    }
                } else {
                    // First attempt: refuseCount is still below one, so the activity's own request
                    // flow runs.
                    permissionRequestActivity.requestAppPermissions();
                }
                return;
            case 8:
                SignActivity signActivity = (SignActivity) this.target;
                NullChecks.checkNotNullParameter(signActivity, "this$0");
                signActivity.startActivity(new Intent(signActivity, (Class<?>) ContactUsActivity.class));
                return;
            case 9:
                SkyPayIntroduceActivity skyPayIntroduceActivity = (SkyPayIntroduceActivity) this.target;
                NullChecks.checkNotNullParameter(skyPayIntroduceActivity, "this$0");
                skyPayIntroduceActivity.finish();
                return;
            case 10:
                CanBackSpinnerWindow canBackSpinnerWindow = (CanBackSpinnerWindow) this.target;
                NullChecks.checkNotNullParameter(canBackSpinnerWindow, "this$0");
                // Cases 10, 12 to 15, 17, 18, 20 and the default branch all simply dismiss their
                // popup or dialog.
                canBackSpinnerWindow.dismiss();
                return;
            case 11:
                ChangePaymentDialog changePaymentDialog = (ChangePaymentDialog) this.target;
                NullChecks.checkNotNullParameter(changePaymentDialog, "this$0");
                // Verifies the code typed into the change-payment dialog: a fresh loading dialog
                // is shown, then the code is posted with the user's token and phone number.
                Context context = changePaymentDialog.getContext();
                try {
                    // Any loading dialog still held in the shared slot is cancelled first, so two
                    // spinners never stack; a failure here is only logged.
                    Dialog dialog = ServiceHolder.service;
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BackKeyListener backKeyListener = BackKeyListener.INSTANCE;
                try {
                    // The new dialog is stored in ServiceHolder.service so the response callback
                    // can dismiss it. Back presses go to BackKeyListener and outside touches are
                    // ignored, so the spinner stays up until the request finishes. Errors while
                    // building or showing it are swallowed.
                    NullChecks.checkNotNull(context);
                    (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(backKeyListener);
                    Dialog dialog2 = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog2);
                    dialog2.setCanceledOnTouchOutside(false);
                    Dialog dialog3 = ServiceHolder.service;
                    NullChecks.checkNotNull(dialog3);
                    dialog3.show();
                } catch (Exception unused) {
                }
                // The request is sent only when the API singleton exists.
                if (PeranyoFinanceApi.Companion.getInstance() != null) {
                    EditText codeInput = changePaymentDialog.codeInput;
                    // String.valueOf turns a null Editable into the text "null", so a missing
                    // input field sends that literal as the captcha rather than an empty value.
                    String valueOf = String.valueOf(codeInput != null ? codeInput.getText() : null);
                    SendCodeCallback sendCodeCallback = new SendCodeCallback(changePaymentDialog);
                    HttpParams httpParams = new HttpParams();
                    // The token comes from the common UserSession, while the phone number below
                    // comes from the separate app.manager UserSession.
                    httpParams.put("token", com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
                    // Lazily create the shared session
                    if (UserSession.instance == null) {
                        // Double-checked creation: the second null test inside the lock keeps two
                        // threads from each building a session.
                        synchronized (UserSession.class) {
                            if (UserSession.instance == null) {
                                UserSession.instance = new UserSession(null);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                    }
                    UserSession session = UserSession.instance;
                    String telephone = null;
                    // A null session leaves telephone null, and that null is still put into the
                    // params.
                    if (session != null) {
                        telephone = session.getPhoneNumber();
                    }
                    httpParams.put("telephone", telephone, new boolean[0]);
                    httpParams.put("captcha", valueOf, new boolean[0]);
                    ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
                    builder.url = PeranyoFinanceApi.checkMsgUrl;
                    // Method code 2 and an Object response type are handed to ApiRequestBuilder;
                    // SendCodeCallback, built around the dialog, receives the outcome.
                    builder.method = 2;
                    builder.params = httpParams;
                    builder.responseType = Object.class;
                    builder.callback = sendCodeCallback;
                    builder.execute();
                }
                return;
            case 12:
                CouponDialog couponDialog = (CouponDialog) this.target;
                NullChecks.checkNotNullParameter(couponDialog, "this$0");
                couponDialog.dismiss();
                return;
            case 13:
                UseCouponDialog useCouponDialog = (UseCouponDialog) this.target;
                NullChecks.checkNotNullParameter(useCouponDialog, "this$0");
                useCouponDialog.dismiss();
                return;
            case 14:
                ExtensionDialog extensionDialog = (ExtensionDialog) this.target;
                NullChecks.checkNotNullParameter(extensionDialog, "this$0");
                extensionDialog.dismiss();
                return;
            case 15:
                LogoutDialog logoutDialog = (LogoutDialog) this.target;
                NullChecks.checkNotNullParameter(logoutDialog, "this$0");
                logoutDialog.dismiss();
                return;
            case 16:
                PolicyAgreementDialog loanAgreementDialog2 = (PolicyAgreementDialog) this.target;
                NullChecks.checkNotNullParameter(loanAgreementDialog2, "this$0");
                loanAgreementDialog2.dismiss();
                // The dialog is dismissed before onDisagree runs, so the listener sees it already
                // closed; without a listener the click only closes the dialog.
                PolicyAgreementDialog.PolicyAgreementListener loanAgreementListener = loanAgreementDialog2.callback;
                if (loanAgreementListener != null) {
                    loanAgreementListener.onDisagree();
                }
                return;
            case 17:
                RepaymentExampleDialog repaymentExampleDialog = (RepaymentExampleDialog) this.target;
                NullChecks.checkNotNullParameter(repaymentExampleDialog, "this$0");
                repaymentExampleDialog.dismiss();
                return;
            case 18:
                RetainDialog retainDialog = (RetainDialog) this.target;
                NullChecks.checkNotNullParameter(retainDialog, "this$0");
                retainDialog.dismiss();
                return;
            case 19:
                SkyPayDialog skyPayDialog = (SkyPayDialog) this.target;
                NullChecks.checkNotNullParameter(skyPayDialog, "this$0");
                skyPayDialog.dismiss();
                EditText editText = skyPayDialog.countInput;
                // The dialog closes first regardless of input; onSubmit fires only for non-empty
                // text that parses as a number. For example, "1500" invokes it with 1500.0, while
                // "" or "abc" just closes the dialog.
                text = editText != null ? editText.getText() : null;
                if (text != null && text.length() != 0 && StringsKt.toDoubleOrNull(text.toString()) != null) {
                    Function1 onSubmit = skyPayDialog.onSubmit;
                    if (onSubmit != null) {
                        EditText editText2 = skyPayDialog.countInput;
                        // The text is read again and parsed with Double.parseDouble, after the
                        // check above has already shown it to be numeric.
                        onSubmit.invoke(Double.parseDouble(String.valueOf(editText2 != null ? editText2.getText() : null)));
                    }
                }
                return;
            case 20:
                SpinnerWindow spinnerWindow = (SpinnerWindow) this.target;
                NullChecks.checkNotNullParameter(spinnerWindow, "this$0");
                spinnerWindow.dismiss();
                return;
            default:
                // Fallback for every type not matched above; the target must then be a
                // DatePickerPopup.
                DatePickerPopup datePickerPopup = (DatePickerPopup) this.target;
                NullChecks.checkNotNullParameter(datePickerPopup, "this$0");
                datePickerPopup.dismiss();
                return;
        }
    }
}
