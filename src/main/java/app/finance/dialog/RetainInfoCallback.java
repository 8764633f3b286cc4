/*
 * Handles the retention-data response for a RetainDialog. Both outcomes first dismiss and clear
 * the shared loading dialog in ServiceHolder. On error nothing else happens, so the retain dialog
 * stays hidden. On a successful result it sets the title, builds a RetainItemAdapter over the
 * reason strings and binds it to the list with ReasonClickListener. Only then does it show the
 * dialog.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pera4u.peso.R;
import com.u8.peranyo.adapter.RetainItemAdapter;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.RetainInfo;

import java.util.List;

import com.u8.peranyo.net.ApiCallback;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

public final class RetainInfoCallback implements ApiCallback<RetainInfo> {
    public final RetainDialog dialog;

    public RetainInfoCallback(RetainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        NullChecks.checkNotNullParameter(e, "e");
        Dialog loading = ServiceHolder.service;
        if (loading != null) {
            try {
                loading.dismiss();
                // The slot is cleared only after a dismiss that did not throw, so the old
                // reference stays if dismiss fails.
                ServiceHolder.service = null;
            } catch (Exception dismissError) {
            }
        }

    }

    @Override
    public void onSuccess(Object data, String msg) {
        ApiResult result = (ApiResult) data;
        Dialog loading = ServiceHolder.service;
        if (loading != null) {
            try {
                loading.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {
            }
        }

        NullChecks.checkNotNull(result);
        // When isSuccess is false the spinner is gone and nothing else appears; the dialog is
        // never shown.
        if (result.isSuccess()) {
            TextView ti = this.dialog.titleView;
            NullChecks.checkNotNull(ti);
            Object titleData = result.getData();
            NullChecks.checkNotNull(titleData);
            ti.setText(((RetainInfo) titleData).getTitle());

            Object itemsData = result.getData();
            NullChecks.checkNotNull(itemsData);
            List<String> items = ((RetainInfo) itemsData).getItems();
            // A new adapter replaces any earlier one on each load, and the selection stored in the
            // old adapter goes with it.
            dialog.adapter = new RetainItemAdapter(R.layout.item_retain, items);

            RecyclerView listView = this.dialog.listView;
            NullChecks.checkNotNull(listView);
            listView.setAdapter(this.dialog.adapter);

            RecyclerView.Adapter ad = this.dialog.adapter;
            NullChecks.checkNotNull(ad);
            ad.notifyDataSetChanged();

            BaseQuickAdapter quickAdapter = this.dialog.adapter;
            NullChecks.checkNotNull(quickAdapter);
            // The listener is attached only once dialog.adapter exists, because
            // ReasonClickListener reads that field on every tap.
            quickAdapter.setOnItemClickListener(new RetainDialog.ReasonClickListener(this.dialog));

            this.dialog.show();
        }

    }
}
