/*
 * Shows a retention prompt whose reasons come from the server. loadRetainData records the step,
 * swaps any shared loading dialog for a new one, and posts the token and step. This dialog is
 * shown only later, by RetainInfoCallback, which sets the title, builds the adapter and attaches
 * ReasonClickListener. A tap on a row stores its position in the adapter. onFinish is a
 * no-argument callback the caller sets.
 */
package app.finance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.adapter.RetainItemAdapter;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.u8.peranyo.data.RetainInfo;
import com.u8.peranyo.common.UserSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import request.ParamsHelper;
import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;
import v4.NullChecks;
import app.callback.ActivityClickListener;
import app.callback.ClickHandler;

public final class RetainDialog extends Dialog {
    public Function0<Unit> onFinish;
    /**
     * Holds the value last passed to loadRetainData, which is also sent as the step parameter.
     */
    public int step;
    public static final int DEFAULT_VALUE = 0;
    public TextView titleView;
    public RecyclerView listView;
    public TextView leaveView;
    public TextView continueView;
    /**
     * Null until RetainInfoCallback builds it from a successful response.
     */
    public RetainItemAdapter adapter;

    public RetainDialog(Context context) {
        this(context, 0, 2);
    }

    public RetainDialog(Context context, int style, int defaults) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.dialog_retain);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.rv_list);
        leaveView = findViewById(R.id.tv_leave);
        continueView = findViewById(R.id.tv_continue);
        // The views are found by lookup and may be null, so list setup and each listener are
        // guarded. Orientation 1 is vertical, not reversed.
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        }
        if (leaveView != null) {
            leaveView.setOnClickListener(new ActivityClickListener(this, 20));
        }
        if (continueView != null) {
            continueView.setOnClickListener(new ClickHandler(this, 18));
        }
        Window window = getWindow();
        NullChecks.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window layoutWindow = getWindow();
        NullChecks.checkNotNull(layoutWindow);
        layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window gravityWindow = getWindow();
        NullChecks.checkNotNull(gravityWindow);
        // 17 is Android's Gravity.CENTER, so the window content sits centred.
        gravityWindow.getAttributes().gravity = 17;
    }

    public final void loadRetainData(final int step) {
        this.step = step;
        Context context = this.getContext();
        // Any loading dialog already held in ServiceHolder.service is cancelled first, so repeated
        // calls do not stack spinners; a failed cancel is only printed.
        try {
            Dialog loading = ServiceHolder.service;
            if (loading != null) {
                loading.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackKeyListener keyListener = BackKeyListener.INSTANCE;
        // The new ProgressDialog takes the shared ServiceHolder.service slot, where the callbacks
        // dismiss and clear it. A tap outside won't close it, and key events go to
        // BackKeyListener. Any failure here is swallowed, so the request is still sent without a
        // spinner.
        try {
            NullChecks.checkNotNull(context);
            (ServiceHolder.service = new ProgressDialog(context, 0, 2)).setOnKeyListener(keyListener);
            Dialog loading = ServiceHolder.service;
            NullChecks.checkNotNull(loading);
            loading.setCanceledOnTouchOutside(false);
            Dialog shown = ServiceHolder.service;
            NullChecks.checkNotNull(shown);
            shown.show();
        } catch (Exception e) {
        }
        NullChecks.checkNotNull(PeranyoFinanceApi.Companion.getInstance());
        RetainInfoCallback callback = new RetainInfoCallback(this);
        HttpParams params = new HttpParams();
        // The token comes from the current user session; step goes out as a decimal string, so 3
        // becomes "3".
        params.put("token", UserSession.Companion.getInstance().token, new boolean[0]);
        ApiRequest.ApiRequestBuilder request = ParamsHelper.putAndCreateRequest(params, "step", String.valueOf(step), new boolean[0]);
        request.url = PeranyoFinanceApi.RETAIN_DATA_URL;
        request.method = 2;
        request.params = params;
        // The response is parsed as RetainInfo and handed to RetainInfoCallback, which shows this
        // dialog only on success.
        request.responseType = RetainInfo.class;
        request.callback = callback;
        request.execute();
    }

    public final void setOnFinish(Function0<Unit> onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * A tap on a reason row checks that reason; "Leave" sends the checked one.
     */
    public static final class ReasonClickListener implements BaseQuickAdapter.OnItemClickListener {
        public final RetainDialog dialog;

        public ReasonClickListener(RetainDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter is set before this listener is attached, so it is non-null here.
            RetainItemAdapter retainAdapter = dialog.adapter;
            retainAdapter.selectedPosition = position;
            // Rebinds every row, so the old check goes and the new one shows.
            retainAdapter.notifyDataSetChanged();
        }
    }
}
