/*
 * Handles the reply that carries payment channel names for the payment-change screen. After the
 * shared progress dialog is closed, a successful non-empty list either fills the wallet channel
 * field with its first name or opens a drop-down of all names anchored to that field, as fillFirst
 * chooses. ChannelSelectCallback then writes the picked name back into the same field. Failures
 * and unsuccessful replies show their message as a toast.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.ChannelName;
import com.u8.peranyo.ui.ChangePayMentInformationActivity;
import com.u8.peranyo.widget.InputTextLayout;
import com.u8.peranyo.widget.SpinnerWindow;
import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListCallback implements ApiCallback<List<? extends ChannelName>> {
    public final ChangePayMentInformationActivity activity;
    /**
     * True fills in the first channel without asking; false lets the user choose from the list.
     */
    public final boolean fillFirst;

    public ChannelListCallback(ChangePayMentInformationActivity activity, boolean fillFirst) {
        this.activity = activity;
        this.fillFirst = fillFirst;
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // A finishing activity gets no dialog or toast work.
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e1) {}
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object o, String s) {
        ApiResult result = (ApiResult) o;
        if (!activity.isFinishing()) {
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                try {
                    dialog.dismiss();
                    ServiceHolder.service = null;
                } catch (Exception e) {}
            }
            if (result.isSuccess()) {
                List data = (List) result.getData();
                // A null or empty list ends here quietly: the dialog is already closed and no
                // toast is shown.
                if (data != null && !data.isEmpty()) {
                    if (fillFirst) {
                        // Fill in the first channel directly
                        InputTextLayout inputWalletChannel = activity.inputWalletChannel;
                        // Each item is cast to ChannelName, so any other element type throws
                        // ClassCastException.
                        Object first = data.get(0);
                        inputWalletChannel.setText(((ChannelName) first).getName());
                    } else {
                        // Let the user pick a channel from a drop-down list
                        ArrayList<String> names = new ArrayList<>();
                        // Names are added in list order, so a position picked in the window maps
                        // back to the channel at the same index.
                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            Object item = data.get(i);
                            names.add(((ChannelName) item).getName());
                        }
                        LinearLayout inputWalletChannel = activity.inputWalletChannel;
                        Context context = inputWalletChannel.getContext();
                        SpinnerWindow window = new SpinnerWindow(context);
                        // dp2px converts the 279 dp height into pixels for the screen's density.
                        window.setHeight(com.blankj.utilcode.util.SizeUtils.dp2px(279.0F));
                        window.setTitle("Channel");
                        window.setItems(names);
                        // The select callback shares this names list and looks up the picked
                        // position in it.
                        window.setOnItemSelected(new ChannelSelectCallback(activity, names));
                        window.show(activity.inputWalletChannel);
                    }
                }
            } else {
                ToastUtils.showShort(result.getMsg());
            }
        }
    }
}
