/*
 * Reacts to a runtime permission request made from RepaymentFragment. Once the permission is
 * granted, it opens the system picker over external storage images, and the fragment receives the
 * chosen image under the given request code. A denial does nothing beyond the argument checks.
 */
package app.callback;

import android.content.Intent;
import android.provider.MediaStore;

import com.u8.peranyo.ui.RepaymentFragment;

import java.util.List;

import v4.NullChecks;

public final class ImagePickPermissionCallback implements com.blankj.utilcode.util.PermissionUtils.FullCallback {
    /**
     * Code the fragment passes in so it can tell the picker's result apart from other results.
     */
    public final int requestCode;
    public final RepaymentFragment fragment;

    public ImagePickPermissionCallback(RepaymentFragment repaymentFragment, int requestCode) {
        this.fragment = repaymentFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted(List<String> granted) {
        NullChecks.checkNotNullParameter(granted, "granted");
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.fragment.startActivityForResult(intent, this.requestCode);
    }

    @Override
    public void onDenied(List<String> deniedForever, List<String> denied) {
        // Both denied lists are only checked for null, so a denial leaves the user on the fragment
        // with no picker and no message.
        NullChecks.checkNotNullParameter(deniedForever, "deniedForever");
        NullChecks.checkNotNullParameter(denied, "denied");
    }
}
