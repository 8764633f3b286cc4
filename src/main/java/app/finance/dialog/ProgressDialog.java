/*
 * Builds a themed dialog whose content is a loading-progress layout; the one-argument form passes
 * zeros to the full constructor.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;

import com.pera4u.peso.R;

/**
 * 通用进度弹窗
 */
public final class ProgressDialog extends Dialog {
    public ProgressDialog(Context context, int style, int defaults) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_progress_loading);
    }

    public ProgressDialog(Context context) {
        this(context, 0, 0);
    }
}
