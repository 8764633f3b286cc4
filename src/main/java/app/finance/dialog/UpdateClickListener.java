/*
 * Serves two buttons of an upgrade dialog with one listener class, picking the action by mode. The
 * URL action copies the update link to the clipboard and shows a short toast. The upgrade action
 * passes the dialog to its upgrade listener, if one is set.
 */
package app.finance.dialog;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.UpdateAppBean;

import v4.NullChecks;

public final class UpdateClickListener implements android.view.View.OnClickListener {
    public final UpgradeDialog dialog;
    public final int mode;

    /**
     * mode 0 handles the URL action; any other value runs the upgrade action.
     */
    public UpdateClickListener(UpgradeDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        UpgradeDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                NullChecks.checkNotNullParameter(dialog, "this$0");
                UpdateAppBean updateInfo = dialog.updateInfo;
                // updateInfo must be set before a mode 0 tap, or checkNotNull throws. A null or
                // empty URL makes the tap do nothing, with no copy and no toast.
                NullChecks.checkNotNull(updateInfo);
                if (!TextUtils.isEmpty(updateInfo.getUrl())) {
                    UpdateAppBean copyInfo = dialog.updateInfo;
                    NullChecks.checkNotNull(copyInfo);
                    String url = copyInfo.getUrl();
                    ClipboardUtils.copyText(url);
                    ToastUtils.showShort(R.string.copy_success);
                }
                break;
            default:
                NullChecks.checkNotNullParameter(dialog, "this$0");
                UpgradeDialog.UpgradeListener listener2 = dialog.upgradeListener;
                // With no upgrade listener assigned, the tap has no effect.
                if (listener2 != null) {
                    listener2.onUpgrade(dialog);
                }
                break;
        }
    }
}
