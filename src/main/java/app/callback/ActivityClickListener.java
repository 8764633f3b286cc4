/*
 * Runs one click action picked by the kind number on a target object given at construction. Each
 * branch casts the target to one fixed screen, fragment, dialog, popup or string type. It then
 * finishes a screen, opens the contact screen, copies text, dismisses a dialog and fires its
 * stored callback, or sends a network request. Kinds 0 to 23 have their own branches, and any
 * other value falls to the date picker branch. The coupon branch shares the static
 * ServiceHolder.service slot as its loading dialog.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.adapter.RetainItemAdapter;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.ui.AboutUsActivity;
import com.u8.peranyo.ui.BasicInfoActivity;
import com.u8.peranyo.ui.ContactUsActivity;
import com.u8.peranyo.ui.DragonPayIntroduceActivity;
import com.u8.peranyo.ui.IdentityActivity;
import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.ui.LoginPWDActivity;
import com.u8.peranyo.ui.LoginSMSActivity;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.ui.PrivatePolicyActivity;
import com.u8.peranyo.ui.RepaymentFragment;
import com.u8.peranyo.ui.WebActivity;
import com.u8.peranyo.ui.WorkInfoActivity;
import com.u8.peranyo.widget.CanBackSpinnerWindow;
import com.u8.peranyo.widget.ChooseAccountDialog;

import app.datepicker.DatePickerPopup;
import app.finance.dialog.ConfirmResultCallback;
import app.finance.dialog.CouponDialog;
import app.finance.dialog.ExtensionDialog;
import app.finance.dialog.LoanAgreementDialog;
import app.finance.dialog.PolicyAgreementDialog;
import app.finance.dialog.LogoutDialog;
import app.finance.dialog.ProgressDialog;
import app.finance.dialog.RetainDialog;
import app.finance.dialog.RetainStringCallback;
import app.finance.dialog.SkyPayDialog;
import app.finance.dialog.UpgradeDialog;
import app.finance.dialog.UseCouponDialog;
import v4.NullChecks;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/** Shared click listener; kind selects which screen or dialog target handles the click. */
public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Chooses the switch branch in onClick; it never changes after construction, so one listener
     * always runs the same action.
     */
    public final int kind;

    /**
     * Cast to the type the kind's branch expects, so a mismatched kind and target pair throws
     * ClassCastException on click.
     */
    public final Object target;

    public ActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        // Only the extension branch (17) sets this, to mark input that must not be submitted.
        boolean isEmpty = false;
        switch (this.kind) {
            case 0:
                AboutUsActivity aboutUsActivity = (AboutUsActivity) obj;
                NullChecks.checkParameterIsNotNull(aboutUsActivity, "this$0");
                aboutUsActivity.finish();
                return;
            // Kinds 1, 5, 6, 7, 8 and 12 do the same thing: each uses its activity as the Intent
            // context to open ContactUsActivity.
            case 1:
                BasicInfoActivity basicInfoActivity = (BasicInfoActivity) obj;
                NullChecks.checkParameterIsNotNull(basicInfoActivity, "this$0");
                basicInfoActivity.startActivity(new Intent(basicInfoActivity, ContactUsActivity.class));
                return;
            case 2:
                ContactUsActivity contactUsActivity = (ContactUsActivity) obj;
                NullChecks.checkParameterIsNotNull(contactUsActivity, "this$0");
                contactUsActivity.finish();
                return;
            case 3:
                // For kind 3 the target is the text itself, not a screen; it is copied to the
                // clipboard and confirmed with a toast.
                String item = (String) obj;
                NullChecks.checkParameterIsNotNull(item, "$item");
                ClipboardUtils.copyText(item);
                ToastUtils.showShort(com.pera4u.peso.R.string.copy_success);
                return;
            case 4:
                DragonPayIntroduceActivity dragonPayIntroduceActivity = (DragonPayIntroduceActivity) obj;
                NullChecks.checkParameterIsNotNull(dragonPayIntroduceActivity, "this$0");
                dragonPayIntroduceActivity.finish();
                return;
            case 5:
                IdentityActivity identityActivity = (IdentityActivity) obj;
                NullChecks.checkParameterIsNotNull(identityActivity, "this$0");
                identityActivity.startActivity(new Intent(identityActivity, ContactUsActivity.class));
                return;
            case 6:
                LoginPWDActivity loginPwdActivity = (LoginPWDActivity) obj;
                NullChecks.checkParameterIsNotNull(loginPwdActivity, "this$0");
                loginPwdActivity.startActivity(new Intent(loginPwdActivity, ContactUsActivity.class));
                return;
            case 7:
                LoginSMSActivity loginSmsActivity = (LoginSMSActivity) obj;
                NullChecks.checkParameterIsNotNull(loginSmsActivity, "this$0");
                loginSmsActivity.startActivity(new Intent(loginSmsActivity, ContactUsActivity.class));
                return;
            case 8:
                PaymentInfoActivity paymentInfoActivity = (PaymentInfoActivity) obj;
                NullChecks.checkParameterIsNotNull(paymentInfoActivity, "this$0");
                paymentInfoActivity.startActivity(new Intent(paymentInfoActivity, ContactUsActivity.class));
                return;
            case 9:
                PrivatePolicyActivity privatePolicyActivity = (PrivatePolicyActivity) obj;
                NullChecks.checkParameterIsNotNull(privatePolicyActivity, "this$0");
                privatePolicyActivity.finish();
                return;
            case 10:
                RepaymentFragment repaymentFragment = (RepaymentFragment) obj;
                NullChecks.checkParameterIsNotNull(repaymentFragment, "this$0");
                // With no session token the user is sent to login, and no image is picked or
                // permission requested on this click.
                if (!UserSession.Companion.getInstance().hasToken()) {
                    Context context = repaymentFragment.context;
                    repaymentFragment.startActivity(new Intent(context, (Class<?>) LoginActivity.class));
                    return;
                }
                // If storage permission is already granted, the gallery picker opens right away;
                // request code 2 tags the result for the fragment.
                if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    repaymentFragment.startActivityForResult(new Intent("android.intent.action.PICK", imagesUri), 2);
                    return;
                }
                // Otherwise permission is requested first, and the callback is given the fragment
                // and the same request code 2.
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                PermissionUtils permissionRequest = PermissionUtils.permission(permissions);
                permissionRequest.callback(new ImagePickPermissionCallback(repaymentFragment, 2));
                permissionRequest.request();
                return;
            case 11:
                WebActivity webActivity = (WebActivity) obj;
                NullChecks.checkParameterIsNotNull(webActivity, "this$0");
                webActivity.finish();
                return;
            case 12:
                WorkInfoActivity workInfoActivity = (WorkInfoActivity) obj;
                NullChecks.checkParameterIsNotNull(workInfoActivity, "this$0");
                workInfoActivity.startActivity(new Intent(workInfoActivity, ContactUsActivity.class));
                return;
            case 13:
                CanBackSpinnerWindow spinnerWindow = (CanBackSpinnerWindow) obj;
                NullChecks.checkParameterIsNotNull(spinnerWindow, "this$0");
                spinnerWindow.dismiss();
                // The window is dismissed before the callback is read, so an unset callback throws
                // only after the window has already closed.
                Function0 dismissCallback = spinnerWindow.onDismissCallback;
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("listener");
                    throw null;
                }
            case 14:
                ChooseAccountDialog chooseAccountDialog = (ChooseAccountDialog) obj;
                NullChecks.checkParameterIsNotNull(chooseAccountDialog, "this$0");
                chooseAccountDialog.dismiss();
                // Opens the payment info screen with from_type set to 1. The Intent uses the
                // dialog's context before the null check just below.
                Intent intent = new Intent(chooseAccountDialog.context, (Class<?>) PaymentInfoActivity.class);
                intent.putExtra("from_type", 1);
                Context accountContext = chooseAccountDialog.context;
                NullChecks.checkNotNull(accountContext);
                accountContext.startActivity(intent);
                return;
            case 15:
                CouponDialog couponDialog = (CouponDialog) obj;
                NullChecks.checkParameterIsNotNull(couponDialog, "this$0");
                couponDialog.dismiss();
                return;
            case 16:
                UseCouponDialog useCouponDialog = (UseCouponDialog) obj;
                NullChecks.checkParameterIsNotNull(useCouponDialog, "this$0");
                // A null or empty coupon code makes the click do nothing; the dialog stays open
                // and no request is sent.
                if (!TextUtils.isEmpty(useCouponDialog.couponCode)) {
                    Context dialogContext = useCouponDialog.getContext();
                    try {
                        // Any loading dialog already held in the shared slot is cancelled first,
                        // so the slot holds one dialog at a time. Failures are printed and
                        // ignored.
                        Dialog dialog = ServiceHolder.service;
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BackKeyListener backKeyListener = BackKeyListener.INSTANCE;
                    // A new progress dialog goes into the shared slot, gets the back-key listener,
                    // ignores outside touches and is shown. Any exception here is swallowed, so
                    // the request below still goes out without a loading indicator.
                    try {
                        NullChecks.checkNotNull(dialogContext);
                        ServiceHolder.service = new ProgressDialog(dialogContext, 0, 2);
                        Dialog loadingDialog = ServiceHolder.service;
                        NullChecks.checkNotNull(loadingDialog);
                        loadingDialog.setOnKeyListener(backKeyListener);
                        Dialog cancelableDialog = ServiceHolder.service;
                        NullChecks.checkNotNull(cancelableDialog);
                        cancelableDialog.setCanceledOnTouchOutside(false);
                        Dialog visibleDialog = ServiceHolder.service;
                        NullChecks.checkNotNull(visibleDialog);
                        visibleDialog.show();
                    } catch (Exception unused) {
                    }
                    // Lazy creation of the shared session singleton with a double check under the
                    // class lock, so two threads cannot both create one.
                    if (app.manager.UserSession.instance == null) {
                        synchronized (app.manager.UserSession.class) {
                            if (app.manager.UserSession.instance == null) {
                                app.manager.UserSession.instance = new app.manager.UserSession(null);
                            }
                            Unit unit = Unit.INSTANCE;
                        }
                    }
                    app.manager.UserSession orderManager = app.manager.UserSession.instance;
                    NullChecks.checkNotNull(orderManager);
                    // A last order must exist; if it is missing, checkNotNull throws after the
                    // loading dialog is already showing.
                    LastOrderBean lastOrderBean = orderManager.lastOrder;
                    NullChecks.checkNotNull(lastOrderBean);
                    NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
                    // The request carries the session token, the coupon code as coupon_id, and the
                    // last order's id as a string in order_id.
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("token", UserSession.Companion.getInstance().token, new boolean[0]);
                    httpParams.put("coupon_id", useCouponDialog.couponCode, new boolean[0]);
                    httpParams.put("order_id", String.valueOf(lastOrderBean.getId()), new boolean[0]);
                    ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
                    apiRequestBuilder.url = PeranyoFinanceApi.USE_COUPON_URL;
                    // Method code 2 is also used by the retain upload in kind 20.
                    apiRequestBuilder.method = 2;
                    apiRequestBuilder.params = httpParams;
                    apiRequestBuilder.responseType = Object.class;
                    // The dialog itself is handed to the response callback.
                    apiRequestBuilder.callback = new ConfirmResultCallback(useCouponDialog);
                    apiRequestBuilder.execute();
                    return;
                }
                return;
            case 17:
                ExtensionDialog extensionDialog = (ExtensionDialog) obj;
                NullChecks.checkParameterIsNotNull(extensionDialog, "this$0");
                EditText editText = extensionDialog.countInput;
                // Null when the input field is not set, which the check below treats like empty
                // text.
                CharSequence text = editText != null ? editText.getText() : null;
                // A missing field, or text that is empty or not a number, returns early without
                // dismissing, so the user can keep typing.
                if (text == null || text.length() == 0 || StringsKt.toDoubleOrNull(text.toString()) == null) {
                    isEmpty = true;
                }
                if (isEmpty) {
                    return;
                }
                // The dialog closes only after the input is known to parse as a number.
                extensionDialog.dismiss();
                Function1<? super Double, Unit> submitCallback = extensionDialog.onSubmit;
                if (submitCallback != null) {
                    EditText countInput = extensionDialog.countInput;
                    // The text is read again and parsed; for "12.5" onSubmit receives 12.5.
                    // Without onSubmit the dialog just closes.
                    submitCallback.invoke(Double.valueOf(Double.parseDouble(String.valueOf(countInput != null ? countInput.getText() : null))));
                    return;
                }
                return;
            case 18:
                LogoutDialog logoutDialog = (LogoutDialog) obj;
                NullChecks.checkParameterIsNotNull(logoutDialog, "this$0");
                // Kind 18 dismisses first and then runs onConfirm only if it is set; no callback
                // is not an error.
                logoutDialog.dismiss();
                Function0 confirmCallback = logoutDialog.onConfirm;
                if (confirmCallback != null) {
                    confirmCallback.invoke();
                    return;
                }
                return;
            case 19:
                PolicyAgreementDialog agreementDialog = (PolicyAgreementDialog) obj;
                NullChecks.checkParameterIsNotNull(agreementDialog, "this$0");
                agreementDialog.dismiss();
                // Kind 19 also dismisses before notifying, and it calls onAgree only when a
                // callback is set.
                PolicyAgreementDialog.PolicyAgreementListener loanAgreementListener = agreementDialog.callback;
                if (loanAgreementListener != null) {
                    loanAgreementListener.onAgree();
                    return;
                }
                return;
            case 20:
                RetainDialog retainDialog = (RetainDialog) obj;
                NullChecks.checkParameterIsNotNull(retainDialog, "this$0");
                RetainItemAdapter retainItemAdapter = retainDialog.adapter;
                NullChecks.checkNotNull(retainItemAdapter);
                // -1 means no reason is selected, so a toast asks for one and the dialog stays
                // open.
                if (retainItemAdapter.selectedPosition == -1) {
                    ToastUtils.showShort("Please select your reason！");
                    return;
                }
                retainDialog.dismiss();
                BaseQuickAdapter baseQuickAdapter = retainDialog.adapter;
                NullChecks.checkNotNull(baseQuickAdapter);
                List items = baseQuickAdapter.getData();
                RetainItemAdapter selectedAdapter = retainDialog.adapter;
                NullChecks.checkNotNull(selectedAdapter);
                // The selected position indexes the adapter's data list, and the entry is cast to
                // String to become the "option" parameter.
                Object selectedItem = items.get(selectedAdapter.selectedPosition);
                NullChecks.checkNotNull(selectedItem);
                String reason = (String) selectedItem;
                NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
                int step = retainDialog.step;
                // The upload sends the token, the dialog's step number as a string, and the chosen
                // reason.
                HttpParams retainParams = new HttpParams();
                retainParams.put("token", UserSession.Companion.getInstance().token, new boolean[0]);
                retainParams.put("step", String.valueOf(step), new boolean[0]);
                retainParams.put("option", reason, new boolean[0]);
                ApiRequest.ApiRequestBuilder retainRequestBuilder = new ApiRequest.ApiRequestBuilder();
                retainRequestBuilder.url = PeranyoFinanceApi.UPLOAD_RETAIN_URL;
                retainRequestBuilder.method = 2;
                retainRequestBuilder.params = retainParams;
                retainRequestBuilder.responseType = String.class;
                retainRequestBuilder.callback = new RetainStringCallback(retainDialog);
                retainRequestBuilder.execute();
                // onFinish runs right after execute() returns, without waiting for the response.
                // An unset listener throws after the request was already started.
                Function0 finishListener = retainDialog.onFinish;
                if (finishListener != null) {
                    finishListener.invoke();
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("listener");
                    throw null;
                }
            case 21:
                SkyPayDialog skyPayDialog = (SkyPayDialog) obj;
                NullChecks.checkParameterIsNotNull(skyPayDialog, "this$0");
                skyPayDialog.dismiss();
                return;
            case 22:
                UpgradeDialog upgradeDialog = (UpgradeDialog) obj;
                NullChecks.checkParameterIsNotNull(upgradeDialog, "this$0");
                // Kind 22 does not dismiss the dialog here; it only passes the dialog to onCancel,
                // and does nothing when no listener is set.
                UpgradeDialog.UpgradeListener upgradeListener = upgradeDialog.upgradeListener;
                if (upgradeListener != null) {
                    upgradeListener.onCancel(upgradeDialog);
                    return;
                }
                return;
            case 23:
                LoanAgreementDialog loanAgreementDialog = (LoanAgreementDialog) obj;
                NullChecks.checkParameterIsNotNull(loanAgreementDialog, "this$0");
                loanAgreementDialog.dismiss();
                // Kind 23 dismisses and then reports disagreement through the listener, if one is
                // set.
                LoanAgreementDialog.AgreementListener agreementListener = loanAgreementDialog.listener;
                if (agreementListener != null) {
                    agreementListener.onDisagree();
                    return;
                }
                return;
            default:
                // Every kind not listed above lands here, so the target must then be a
                // DatePickerPopup.
                DatePickerPopup datePickerPopup = (DatePickerPopup) obj;
                NullChecks.checkParameterIsNotNull(datePickerPopup, "this$0");
                datePickerPopup.dismiss();
                Function1<? super String, Unit> dateCallback = datePickerPopup.resultCallback;
                // The popup is already dismissed when a missing result callback throws.
                if (dateCallback == null) {
                    NullChecks.throwUninitializedProperty("selectedDateListener");
                    throw null;
                }
                // Builds year-month-day with month and day zero-padded to two digits; the year is
                // appended as is. For example, month 3 and day 7 give "-03-07" after the year.
                StringBuilder sb = new StringBuilder();
                sb.append(datePickerPopup.year);
                sb.append("-");
                if (datePickerPopup.month < 10) {
                    sb.append("0");
                }
                sb.append(datePickerPopup.month);
                sb.append("-");
                if (datePickerPopup.day < 10) {
                    sb.append("0");
                }
                sb.append(datePickerPopup.day);
                String date = sb.toString();
                NullChecks.checkExpressionValueIsNotNull(date, "sb.toString()");
                dateCallback.invoke(date);
                return;
        }
    }
}
