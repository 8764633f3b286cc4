/*
 * Handles the outcome of a request made for a LoanDetailActivity. Success and error take the same
 * path: dismiss the shared loading dialog, post SelectMainTabEvent(1) on the default EventBus,
 * finish any LoanHistoryActivity and finish the owning activity, so the result itself is never
 * inspected.
 */
package com.u8.peranyo.ui;

import android.app.Dialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.u8.peranyo.event.SelectMainTabEvent;

import org.greenrobot.eventbus.EventBus;

import com.u8.peranyo.net.ApiCallback;

import ui.dialog.ServiceHolder;

public final class ResultCallback implements ApiCallback<Object> {
    public final LoanDetailActivity activity;

    @Override
    public void onSuccess(Object x, String msg) {
        // hide the loading dialog
        Dialog dialog = ServiceHolder.service;
        // If dismiss throws, the slot keeps the dialog, but the navigation steps below still run.
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e) {}
        }
        EventBus.getDefault().post(new SelectMainTabEvent(1));
        ActivityUtils.finishActivity(LoanHistoryActivity.class);
        activity.finish();
    }

    @Override
    public void onError(Throwable e, String msg) {
        // hide the loading dialog
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception e1) {}
        }
        // Same steps as onSuccess; the throwable and message are not used.
        EventBus.getDefault().post(new SelectMainTabEvent(1));
        ActivityUtils.finishActivity(LoanHistoryActivity.class);
        activity.finish();
    }

    public ResultCallback(LoanDetailActivity activity) {
        this.activity = activity;
    }
}
