/*
 * Handles a click that needs two objects: a target and a second object paired with it by kind.
 * Kind 0 opens the link of the first product in an API result, with the loan fragment starting the
 * view Intent. Kind 1 closes a loan term popup and reports the clicked row, but only for a term
 * that is available. Every other kind closes a spinner window and reports the clicked row. The row
 * position is read from the clicked view holder at click time.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.DrainProduct;
import com.u8.peranyo.data.LoanTermBean;
import com.u8.peranyo.ui.LoanFragment;
import com.u8.peranyo.widget.LoanTermPop;
import com.u8.peranyo.widget.SpinnerWindow;

import java.util.List;

import kotlin.jvm.functions.Function1;

import v4.NullChecks;

public final class SelectionClickListener implements View.OnClickListener {

    public final int kind;

    /**
     * The object acted on: an API result, a loan term popup or a spinner window, depending on
     * kind.
     */
    public final Object target;

    /**
     * The paired object: the loan fragment for kind 0, or the clicked row's view holder for the
     * other kinds.
     */
    public final Object other;

    public SelectionClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.other = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object other = this.other;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ApiResult result = (ApiResult) target;
                LoanFragment loanFragment = (LoanFragment) other;
                NullChecks.checkParameterIsNotNull(loanFragment, "this$0");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Object data = result.getData();
                NullChecks.checkNotNull(data);
                // Only the first product is used; an empty list throws IndexOutOfBoundsException
                // before any Intent starts.
                Object firstProduct = ((List) data).get(0);
                NullChecks.checkNotNull(firstProduct);
                // The product's link_url becomes the data of a plain VIEW Intent, so the system
                // picks the app that opens it.
                intent.setData(Uri.parse(((DrainProduct) firstProduct).getLink_url()));
                loanFragment.startActivity(intent);
                return;
            case 1:
                LoanTermPop loanTermPop = (LoanTermPop) target;
                LoanTermPop.LoanTermAdapter.ViewHolder termHolder = (LoanTermPop.LoanTermAdapter.ViewHolder) other;
                int defaultPosition = LoanTermPop.LoanTermAdapter.ViewHolder.DEFAULT_POSITION;
                NullChecks.checkParameterIsNotNull(loanTermPop, "this$0");
                NullChecks.checkParameterIsNotNull(termHolder, "this$1");
                loanTermPop.dismiss();
                // The holder's position indexes loanTerms, so it must be in range for the list the
                // popup is showing.
                LoanTermBean loanTermBean = loanTermPop.loanTerms.get(termHolder.position);
                NullChecks.checkNotNull(loanTermBean);
                // An unavailable term still closes the popup, but no listener is told.
                if (loanTermBean.getAvailable()) {
                    Function1 termSelectListener = loanTermPop.onItemSelectedListener;
                    if (termSelectListener != null) {
                        termSelectListener.invoke(Integer.valueOf(termHolder.position));
                        return;
                    } else {
                        // A missing listener throws only for available terms, after the popup is
                        // already closed.
                        NullChecks.throwUninitializedProperty("loanTermSelectListener");
                        throw null;
                    }
                }
                return;
            default:
                SpinnerWindow spinnerWindow = (SpinnerWindow) target;
                SpinnerWindow.SpinnerAdapter.ViewHolder spinnerHolder = (SpinnerWindow.SpinnerAdapter.ViewHolder) other;
                int defaultValue = SpinnerWindow.SpinnerAdapter.ViewHolder.DEFAULT_VALUE;
                NullChecks.checkParameterIsNotNull(spinnerWindow, "this$0");
                NullChecks.checkParameterIsNotNull(spinnerHolder, "this$1");
                // The spinner closes before its listener runs, and it reports every row, with no
                // availability check.
                spinnerWindow.dismiss();
                Function1 spinnerSelectListener = spinnerWindow.onItemSelected;
                if (spinnerSelectListener != null) {
                    spinnerSelectListener.invoke(Integer.valueOf(spinnerHolder.position));
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("spinnerSelectListener");
                    throw null;
                }
        }
    }
}
