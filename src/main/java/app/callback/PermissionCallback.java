package app.callback;

import com.u8.peranyo.ui.PaymentInfoActivity;

import java.util.List;

/**
 * Method a forwards the stored requestCode to the activity whatever the list holds. Method b does
 * nothing.
 */
public final class PermissionCallback implements com.blankj.utilcode.util.l_2.a_2 {
    public final PaymentInfoActivity activity;
    public final int requestCode;

    public PermissionCallback(PaymentInfoActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void a(List<String> granted) {
        activity.onPermissionsGranted(requestCode);
    }

    @Override
    public void b(List<String> deniedForever, List<String> denied) {
        // Denied permissions are ignored
    }
}
