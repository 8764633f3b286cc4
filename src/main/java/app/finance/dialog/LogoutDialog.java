/*
 * Shows a themed logout prompt with cancel and confirm buttons, each given a listener that holds
 * this dialog; onConfirm is a no-argument callback the caller sets.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;

import com.pera4u.peso.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LogoutDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Left null by the constructor until the caller assigns it.
     */
    public Function0<Unit> onConfirm;

    public LogoutDialog(Context context) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_logout);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(new ClickHandler(this, 15));
        confirmView.setOnClickListener(new ActivityClickListener(this, 18));
    }
}
