/*
 * Builds a themed prompt about using a coupon. The layout is inflated by hand, and its cancel and
 * confirm buttons are found on that view, each given a listener that holds this dialog. onResult
 * takes a Boolean, and couponCode stays null until a caller sets it.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;

import com.pera4u.peso.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UseCouponDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public Function1<? super Boolean, Unit> onResult;
    public String couponCode;

    public UseCouponDialog(Context context, int style, int defaults) {
        super(context, R.style.PeranyoFinanceDialog);
        // With no parent, the inflated root loses its layout width and height;
        // setContentView(View) then gives it match-parent size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_use_coupon, null, false);
        setContentView(view);

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(new ClickHandler(this, 13));
        tvConfirm.setOnClickListener(new ActivityClickListener(this, 16));
    }
}
