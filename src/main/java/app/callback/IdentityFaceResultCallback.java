/*
 * Shows the outcome of the face check on IdentityActivity. onSuccess and onError both return while
 * the activity is finishing. Otherwise they close the dialog shared through ServiceHolder.service.
 * A successful reply fills ivFaceResult, tvFaceResult and ivFaceImg, sets faceVerified and then
 * calls activity.isFormValid. Both reply outcomes end with the server message as a toast.
 */
package app.callback;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.FaceResult;
import com.u8.peranyo.ui.IdentityActivity;

import ai.advance.liveness.lib.d_2;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class IdentityFaceResultCallback implements ApiCallback<FaceResult> {
    public final IdentityActivity activity;

    @Override
    public void onSuccess(Object response, String requestTAG) {
        // A finishing activity returns before the dialog is dismissed, so no views of a closing
        // screen are touched.
        if (activity.isFinishing()) {
            return;
        }
        // The reference is cleared only after dismiss returns. A dismiss that throws is swallowed
        // and leaves the old dialog in the holder.
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
        ApiResult apiResult = (ApiResult) response;
        // A null reply throws here, after the dialog has already been closed.
        NullChecks.checkNotNull(apiResult);
        // The success icon, label and photo are set, and faceVerified becomes true.
        if (apiResult.isSuccess()) {
            ImageView imageView = activity.ivFaceResult;
            // Each view is checked before use, so an unbound view throws instead of failing
            // silently.
            NullChecks.checkNotNull(imageView);
            imageView.setImageResource(R.mipmap.icon_live_face_successful);
            TextView textView = activity.tvFaceResult;
            NullChecks.checkNotNull(textView);
            textView.setText("Successful");
            activity.faceVerified = true;
            ImageView imageView2 = activity.ivFaceImg;
            NullChecks.checkNotNull(imageView2);
            imageView2.setImageBitmap(d_2.c());
            // Called only after faceVerified and all three views are updated, so it sees the new
            // state. Its return value is not used here.
            activity.isFormValid();
            // The server message is shown for both outcomes. A failure leaves faceVerified
            // unchanged.
            ToastUtils.showShort(apiResult.getMsg());
            return;
        }
        ToastUtils.showShort(apiResult.getMsg());
    }

    @Override
    public void onError(Throwable e, String requestTAG) {
        // After a request error, only the dialog is closed and the message shown. Verification
        // state is not reset.
        NullChecks.checkNotNullParameter(e, "e");
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service; if (dialog != null) { try { dialog.dismiss(); ServiceHolder.service = null; } catch (Exception unused) { } }
        ToastUtils.showShort(e.getMessage());
    }

    /**
     * The activity is fixed at construction and read on every callback for its finishing state and
     * its views.
     */
    public IdentityFaceResultCallback(IdentityActivity activity) {
        this.activity = activity;
    }
}
