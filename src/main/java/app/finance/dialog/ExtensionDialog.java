/*
 * Builds a themed dialog with a number field, a tips label, a close icon and a submit button. The
 * field and label stay public so other classes can read or fill them. The close and submit
 * listeners each hold this dialog. The onSubmit callback takes a Double and is left for the caller
 * to set.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;

import com.pera4u.peso.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExtensionDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public EditText countInput;
    /**
     * Left null by the constructor until the caller assigns it.
     */
    public Function1<? super Double, Unit> onSubmit;
    public TextView tipsView;

    public ExtensionDialog(Context context) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_extension);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        countInput = findViewById(R.id.et_count);
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new ClickHandler(this, 14));
        tipsView = findViewById(R.id.tv_tips);
        tvSubmit.setOnClickListener(new ActivityClickListener(this, 17));
    }
}
