/*
 * Builds the coupon pop-up from dialog_coupon and exposes the content, coupon name and date text
 * views for callers to fill. The close image is wired to ClickHandler with code 12, and the OK
 * image to ActivityClickListener with code 15.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;

import com.pera4u.peso.R;

/**
 * 優惠券彈窗
 */
public final class CouponDialog extends Dialog
{
    public static final int FLAG_DEFAULT = 0;

    public TextView content;
    public TextView couponName;
    public TextView date;
    public ImageView closeButton;
    public ImageView okButton;

    public CouponDialog(Context context) {
        super(context, R.style.PeranyoFinanceDialog);
        // Views are looked up on the inflated tree before setContentView attaches it, so the
        // fields are already set when the dialog gets its content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon, null, false);

        this.content = view.findViewById(R.id.tv_content);
        this.couponName = view.findViewById(R.id.tv_coupon_name);
        this.date = view.findViewById(R.id.tv_date);

        this.closeButton = view.findViewById(R.id.iv_close);
        this.okButton = view.findViewById(R.id.iv_ok);

        setContentView(view);

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new ClickHandler(this, 12));
        }

        if (this.okButton != null) {
            this.okButton.setOnClickListener(new ActivityClickListener(this, 15));
        }
    }
}
