/*
 * Receives the result of a request for a list of accounts and feeds it into a ChooseAccountDialog.
 * Both outcomes first dismiss the dialog held in ServiceHolder.service. An error, or an ApiResult
 * that is not a success, is shown as a short toast. A successful, non-empty list replaces the
 * dialog's accounts, with one account pre-selected, and refreshes its adapter.
 */
package com.u8.peranyo.widget;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.u8.peranyo.data.AccountInfo;
import com.u8.peranyo.data.ApiResult;

import java.util.List;

import com.u8.peranyo.net.ApiCallback;

import v4.NullChecks;

import ui.dialog.AppStateHolder;
import ui.dialog.ServiceHolder;

public final class AccountListCallback implements ApiCallback<List<? extends AccountInfo>> {

    /**
     * Target whose accounts list and adapter are updated on success.
     */
    public final ChooseAccountDialog dialog;

    @Override
    public void onError(Throwable e, String str) {
        NullChecks.checkParameterNotNull(e, "e");
        // The shared field is cleared only after dismiss returns, so if dismiss throws, the field
        // keeps its reference.
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception ignored) {
            }
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object obj, String str) {
        // The cast throws ClassCastException if obj is not an ApiResult; its data is then read as
        // a List of AccountInfo.
        ApiResult result = (ApiResult) obj;
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception ignored) {
            }
        }

        NullChecks.checkNotNull(result);
        if (result.isSuccess()) {
            Object data = result.getData();
            NullChecks.checkNotNull(data);
            List accounts = (List) data;
            // An empty result leaves the dialog's current list untouched and shows no toast.
            if (!AppStateHolder.isEmpty(accounts)) {
                // pre-select the first account whose status is 1
                for (int index = 0; index < accounts.size(); index++) {
                    if (((AccountInfo) accounts.get(index)).getStatus() == 1) {
                        ((AccountInfo) accounts.get(index)).setChecked(true);
                        break;
                    }
                }
                // Contents are replaced in place rather than by reassigning the field, so any
                // holder of the dialog's list sees the new accounts.
                this.dialog.accounts.clear();
                this.dialog.accounts.addAll(accounts);
                RecyclerView.Adapter adapter = this.dialog.adapter;
                NullChecks.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        ToastUtils.showShort(result.getMsg());
    }

    public AccountListCallback(ChooseAccountDialog chooseAccountDialog) {
        this.dialog = chooseAccountDialog;
    }
}
