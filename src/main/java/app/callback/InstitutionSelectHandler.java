/*
 * Applies the picker choice made in CashNameCallback's SpinnerWindow. The chosen index is used to
 * copy the matching name and fee into PaymentInfoActivity's institution and fee fields.
 */
package app.callback;

import com.u8.peranyo.data.CashName;
import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputTextLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import v4.NullChecks;

public final class InstitutionSelectHandler extends Lambda implements Function1 {
    /**
     * Parallel to data: names.get(i) is the name of data.get(i), since both come from the same
     * list in the same order.
     */
    public final List<String> names;
    public final List<CashName> data;
    public final PaymentInfoActivity activity;

    public InstitutionSelectHandler(PaymentInfoActivity activity, List<String> names, List<CashName> data) {
        // The arity passed to Lambda is 1, matching Function1.
        super(1);
        this.activity = activity;
        this.names = names;
        this.data = data;
    }

    /**
     * Generic Function1 entry point. It unboxes the index and returns Unit, as Kotlin callers
     * expect.
     */
    @Override public Object invoke(Object p1) {
        invoke(((Number) p1).intValue());
        return Unit.INSTANCE;
    }

    /**
     * An index outside either list throws IndexOutOfBoundsException before or after the first
     * field is set, depending on which list is short.
     */
    public final void invoke(int index) {
        InputTextLayout inputTextLayout = activity.inputInstitutionName;
        NullChecks.checkNotNull(inputTextLayout);
        inputTextLayout.setText(names.get(index));
        InputEditLayout inputEditLayout = activity.inputDisbursementFee;
        NullChecks.checkNotNull(inputEditLayout);
        inputEditLayout.setText(data.get(index).getFee());
    }
}
