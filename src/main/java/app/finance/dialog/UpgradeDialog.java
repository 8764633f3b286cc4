/*
 * Non-cancelable app upgrade prompt built from dialog_upgrade, with copy, cancel and confirm
 * buttons. Copy and confirm go to UpdateClickListener (modes 0 and 1), and cancel goes to
 * ActivityClickListener with code 22. The updateInfo and upgradeListener fields are not set here.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.callback.ActivityClickListener;

import com.pera4u.peso.R;
import com.u8.peranyo.data.UpdateAppBean;

/**
 * 升級彈窗
 */
public final class UpgradeDialog extends Dialog
{
    public static final int FLAG_DEFAULT = 0;

    public View cancelButton;
    public View yesButton;
    public TextView contentText;
    public UpdateAppBean updateInfo;
    public UpgradeListener upgradeListener;

    public UpgradeDialog(Context context, int flag, int flag2) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_upgrade);
        setCancelable(false);

        cancelButton = findViewById(R.id.cancel);
        yesButton = findViewById(R.id.yes);
        contentText = findViewById(R.id.tv_upgrade_content);

        //複製按鈕
        ((TextView) findViewById(R.id.tv_copy)).setOnClickListener(new UpdateClickListener(this, 0));

        //取消
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ActivityClickListener(this, 22));
        }

        //確認
        if (yesButton != null) {
            yesButton.setOnClickListener(new UpdateClickListener(this, 1));
        }
    }

    /**
     * 升級彈窗點擊接口
     */
    public interface UpgradeListener {
        /**
         * 確認
         */
        void onUpgrade(UpgradeDialog dialog);

        /**
         * 取消
         */
        void onCancel(UpgradeDialog dialog);
    }
}
