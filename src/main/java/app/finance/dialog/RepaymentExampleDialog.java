/*
 * Shows a full-screen dialog with a repayment example layout. Back or a tap outside dismisses it,
 * and the close icon gets a listener that holds this dialog.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import app.callback.ClickHandler;

import com.pera4u.peso.R;

import v4.NullChecks;

/**
 * 还款示例图弹窗
 */
public final class RepaymentExampleDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public RepaymentExampleDialog(Context context, int style, int defaults) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_repayment_example);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        ImageView ivClose = findViewById(R.id.iv_close);
        // The close icon is looked up and may be absent from the layout, in which case no listener
        // is set.
        if (ivClose != null) {
            ivClose.setOnClickListener(new ClickHandler(this, 17));
        }

        Window window = this.getWindow();
        NullChecks.checkNotNull(window);
        // A transparent window background plus a match-parent window size lets the layout's own
        // drawing fill the screen instead of the theme's window background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window layoutWindow = this.getWindow();
        NullChecks.checkNotNull(layoutWindow);
        layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
