/*
 * Handles the response to a request for institution names on PaymentInfoActivity. On success it
 * closes the progress dialog held in ServiceHolder. It then either copies the first entry's name
 * and fee into the institution and fee fields, or shows a SpinnerWindow of all names, whose
 * selection is handled by InstitutionSelectHandler. Failed results and errors are shown as short
 * toasts.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.CashName;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;
import com.u8.peranyo.widget.SpinnerWindow;

import java.util.ArrayList;
import java.util.List;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class CashNameCallback implements ApiCallback<List<? extends CashName>> {

    public final PaymentInfoActivity activity;
    /**
     * When true, the first returned entry is applied without asking the user; when false, a picker
     * is shown instead.
     */
    public final boolean autoFill;

    @Override
    public void onSuccess(Object response, String requestTAG) {
        // Returns before touching any view or the shared dialog if the activity is closing, so in
        // that case the dialog slot keeps its value.
        if (activity.isFinishing()) {
            return;
        }
        // The shared slot is cleared only when dismiss() completes without throwing.
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
        ApiResult apiResult = (ApiResult) response;
        NullChecks.checkNotNull(apiResult);
        if (!apiResult.isSuccess()) {
            ToastUtils.showShort(apiResult.getMsg());
            return;
        }
        List<CashName> cashNameList = (List<CashName>) apiResult.getData();
        // An absent or empty list leaves both fields unchanged and shows nothing.
        if (cashNameList == null || cashNameList.isEmpty()) {
            return;
        }
        if (autoFill) {
            InputTextLayout inputTextLayout = activity.inputInstitutionName;
            NullChecks.checkNotNull(inputTextLayout);
            // Only index 0 is read; with three entries, the second and third are ignored.
            CashName cashName = cashNameList.get(0);
            NullChecks.checkNotNull(cashName);
            inputTextLayout.setText(cashName.getName());
            InputEditLayout inputEditLayout = activity.inputDisbursementFee;
            NullChecks.checkNotNull(inputEditLayout);
            CashName cashName2 = cashNameList.get(0);
            NullChecks.checkNotNull(cashName2);
            inputEditLayout.setText(cashName2.getFee());
            return;
        }

        // names follows the order of cashNameList, so a picked index i refers to the same entry in
        // both lists inside InstitutionSelectHandler.
        ArrayList<String> names = new ArrayList<>();
        int size = cashNameList.size();
        for (int i = 0; i < size; i++) {
            CashName cashName = cashNameList.get(i);
            NullChecks.checkNotNull(cashName);
            names.add(cashName.getName());
        }

        LinearLayout linearLayout = activity.inputInstitutionName;
        NullChecks.checkNotNull(linearLayout);
        Context context = linearLayout.getContext();
        NullChecks.checkNotNullExpressionValue(context, "inputInstitutionName!!.context");
        SpinnerWindow spinnerWindow = new SpinnerWindow(context);
        // Fixed height of 279 dp, converted to pixels for the current screen density.
        spinnerWindow.setHeight(SizeUtils.dp2px(279.0f));
        spinnerWindow.setTitle("Institution Name");
        spinnerWindow.setItems(names);

        spinnerWindow.setOnItemSelected(new InstitutionSelectHandler(activity, names, cashNameList));
        // The picker is anchored to the institution field it fills.
        spinnerWindow.show(this.activity.inputInstitutionName);
    }

    @Override
    public void onError(Throwable e, String requestTAG) {
        NullChecks.checkNotNullParameter(e, "e");
        if (activity.isFinishing()) {
            return;
        }
        // Same dismissal as in onSuccess, but nothing is written to the fields; the toast shows
        // the throwable's message.
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
        ToastUtils.showShort(e.getMessage());
    }

    public CashNameCallback(PaymentInfoActivity activity, boolean autoFill) {
        this.activity = activity;
        this.autoFill = autoFill;
    }
}
