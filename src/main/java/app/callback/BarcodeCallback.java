/*
 * Turns a server reply into a scannable barcode on the repayment screen. On success the reply's
 * data string is encoded with ZXing as a CODE_128 matrix, copied pixel by pixel into an ARGB
 * bitmap, and shown in the fragment's image view, which is also made visible. Both outcomes first
 * close the progress dialog kept in ServiceHolder.service and clear that slot. Failures and
 * unsuccessful replies show their message as a short toast. Nothing runs when the fragment is
 * detached (getActivity() is null) or its activity is finishing.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.ui.NewRepaymentFragment;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

public final class BarcodeCallback implements ApiCallback<String> {
    public final NewRepaymentFragment fragment;

    public BarcodeCallback(NewRepaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // The fragment can be detached by the time the reply arrives, so getActivity() is checked
        // before any view or dialog is touched.
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            if (!activity.isFinishing()) {
                Dialog dialog = ServiceHolder.service;
                if (dialog != null) {
                    try {
                        // The slot is cleared only after dismiss() returns; if dismiss throws, the
                        // exception is swallowed and the field keeps its old dialog.
                        dialog.dismiss();
                        ServiceHolder.service = null;
                    } catch (Exception e1) {}
                }
                ToastUtils.showShort(e.getMessage());
            }
        }
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult result = (ApiResult) o;
        if (fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            if (!activity.isFinishing()) {
                Dialog dialog = ServiceHolder.service;
                Bitmap bitmap = null;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                        ServiceHolder.service = null;
                    } catch (Exception e) {}
                }
                if (result.isSuccess()) {
                    String data = (String) result.getData();
                    try {
                        // ZXing treats 3000 by 700 as a requested size and may return a larger
                        // matrix, so the real size is read from the matrix below.
                        BitMatrix matrix = new MultiFormatWriter().encode(data, BarcodeFormat.CODE_128, 3000, 700);
                        int width = matrix.getWidth();
                        int height = matrix.getHeight();
                        // Row-major buffer: pixel (x, y) lives at y * width + x, so (5, 2) in a
                        // 3000-wide matrix is index 6005.
                        int[] pixels = new int[width * height];
                        for (int y = 0; y < height; y++) {
                            int rowOffset = y * width;
                            for (int x = 0; x < width; x++) {
                                // black for set bars, white otherwise
                                pixels[rowOffset + x] = matrix.get(x, y) ? -16777216 : -1;
                            }
                        }
                        Bitmap created = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // The stride equals width because the rows are packed without padding.
                        created.setPixels(pixels, 0, width, 0, 0, width, height);
                        bitmap = created;
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    // If encoding threw WriterException, bitmap is still null here, so the view is
                    // made visible with no image set.
                    ImageView barcodeImage = fragment.qrCodeImage;
                    if (barcodeImage != null) {
                        barcodeImage.setVisibility(View.VISIBLE);
                    }
                    ImageView image = fragment.qrCodeImage;
                    if (image != null) {
                        image.setImageBitmap(bitmap);
                    }
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        }
    }
}
