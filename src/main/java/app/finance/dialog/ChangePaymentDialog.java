/*
 * Confirmation dialog for changing the payment account: the user requests a verification code,
 * types it and confirms. Back closes the dialog, the get-code button sends the code request
 * through PaymentCodeClickListener, and confirm is handled by ClickHandler with code 11. Neither
 * the back key nor an outside touch can close it.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.pera4u.peso.R;

import app.callback.ClickHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 修改收款賬號二次確認
 */
public final class ChangePaymentDialog extends Dialog
{
    public static final int FLAG_DEFAULT = 0;

    /**
     * Receives 0.0 from SendCodeCallback once confirmation succeeds. It may stay null, in which
     * case nothing is notified.
     */
    public Function1<? super Double, Unit> confirmListener;

    public EditText codeInput;
    /**
     * Read by CodeCountdownTimer to lock, grey out and relabel the button during the countdown.
     */
    public TextView getCodeButton;

    public ChangePaymentDialog(Context context) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_change_payment_confirm);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 返回按鈕
        TextView backButton = findViewById(R.id.tv_back);

        // 確認按鈕
        TextView confirmButton = findViewById(R.id.tv_confirm);

        // 獲取驗證碼按鈕
        this.getCodeButton = findViewById(R.id.tv_get_code);

        // 驗證碼輸入框
        this.codeInput = findViewById(R.id.et_code);

        // 綁定點擊
        backButton.setOnClickListener(new PaymentCodeClickListener(this, 0));
        confirmButton.setOnClickListener(new ClickHandler(this, 11));

        if (this.getCodeButton != null) {
            this.getCodeButton.setOnClickListener(new PaymentCodeClickListener(this, 1));
        }
    }
}
