package app.callback;

import com.u8.peranyo.ui.PaymentInfoActivity;

import java.util.List;

/**
 * onGranted forwards the stored requestCode to the activity whatever the list holds. onDenied does
 * nothing.
 */
public final class PermissionCallback implements com.blankj.utilcode.util.PermissionUtils.FullCallback {
    public final PaymentInfoActivity activity;
    public final int requestCode;

    public PermissionCallback(PaymentInfoActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted(List<String> granted) {
        activity.openCamera(requestCode);
    }

    @Override
    public void onDenied(List<String> deniedForever, List<String> denied) {
        // Denied permissions are ignored
    }
}
