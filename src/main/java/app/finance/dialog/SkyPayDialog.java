/*
 * Builds a themed dialog with a count field plus cancel and submit buttons, each given a listener
 * that holds this dialog. countInput is public so other classes can read the entered text, and
 * onSubmit is a Double-taking callback left for the caller to set.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;

import com.pera4u.peso.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SkyPayDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public EditText countInput;
    public Function1<? super Double, Unit> onSubmit;

    public SkyPayDialog(Context context) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_sky_pay);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        countInput = findViewById(R.id.et_count);
        tvCancel.setOnClickListener(new ActivityClickListener(this, 21));
        tvSubmit.setOnClickListener(new ClickHandler(this, 19));
    }
}
