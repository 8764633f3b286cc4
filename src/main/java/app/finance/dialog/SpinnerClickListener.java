/*
 * Click listener for rows in two popup lists; the constructor used picks the form. The
 * CanBackSpinnerWindow form is mode 0, and the SelectLanguagePop form is mode 1. In mode 0, a row
 * click closes the spinner window and passes the row's position to the window's selection
 * callback.
 */
package app.finance.dialog;

import android.view.View;

import com.u8.peranyo.widget.CanBackSpinnerWindow;
import com.u8.peranyo.widget.SelectLanguagePop;

import v4.NullChecks;

import kotlin.jvm.functions.Function1;


public final class SpinnerClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Set only in mode 0; the language constructor leaves it null.
     */
    public final Object owner;
    public final Object item;

    public SpinnerClickListener(CanBackSpinnerWindow owner, CanBackSpinnerWindow.SpinnerAdapter.ViewHolder item) {
        this.mode = 0;
        this.owner = owner;
        this.item = item;
    }

    public SpinnerClickListener(SelectLanguagePop.SelectLanguageAdapter.ViewHolder item) {
        this.mode = 1;
        this.owner = null;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CanBackSpinnerWindow window = (CanBackSpinnerWindow) owner;
                CanBackSpinnerWindow.SpinnerAdapter.ViewHolder holder =
                        (CanBackSpinnerWindow.SpinnerAdapter.ViewHolder) item;
                NullChecks.checkNotNullParameter(window, "this$0");
                NullChecks.checkNotNullParameter(holder, "this$1");
                // The window is closed before the callback runs, so the callback sees it already
                // dismissed.
                window.dismiss();
                Function1 function1 = window.onItemSelectedCallback;
                if (function1 != null) {
                    function1.invoke(holder.position);
                    return;
                } else {
                    // A missing callback raises the Kotlin uninitialized-property error naming
                    // spinnerSelectListener.
                    NullChecks.throwUninitializedPropertyAccess("spinnerSelectListener");
                    throw null;
                }
            }
            default: {
                NullChecks.checkNotNull(owner);
                int i = SelectLanguagePop.SelectLanguageAdapter.ViewHolder.DEFAULT_POSITION;
                NullChecks.checkNotNullParameter(null, "this$0");
                throw null;
            }
        }
    }
}
