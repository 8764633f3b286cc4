/*
 * Coupon screen that loads the user's coupons and sorts them into three public lists: pending,
 * redeemed and expired. initView finds the tab views and gives rvList a vertical
 * LinearLayoutManager. initData then builds a CouponAdapter, attaches it together with an inflated
 * empty view and an item-click dispatcher, and starts loadCoupons. loadCoupons shows a loading
 * dialog through the shared ServiceHolder.service slot and requests the coupon list. On success it
 * clears and refills the three lists and then clicks the pending tab, so that tab's listener runs
 * after every successful load. resetTabs sets all three tab views back to unselected with one
 * shared text color.
 */
package com.u8.peranyo.ui;

import request.ParamsHelper;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.adapter.CouponAdapter;
import com.u8.peranyo.ui.login.BaseLoginActivity;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.google.gson.reflect.TypeToken;
import com.u8.peranyo.common.UserSession;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.CouponDetailInfo;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ActionDispatcher;
import app.callback.CouponFilterClickListener;
import app.callback.CouponTabClickListener;
import app.finance.dialog.ProgressDialog;
import app.finance.dialog.UseCouponDialog;
import com.gyf.immersionbar.ImmersionBar;

import com.u8.peranyo.net.ApiCallback;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

public final class CouponActivity extends BaseLoginActivity {
    public ImageView ivBack;
    public TextView tvExpired;
    public TextView tvPending;
    public TextView tvRedemption;
    public TextView tvTips;

    /**
     * The three lists are filled only by the success callback in loadCoupons. Each successful load
     * clears all of them before sorting, so results from an earlier load are never mixed in.
     */
    public ArrayList<CouponDetailInfo> expiredList = new ArrayList<>();

    public ArrayList<CouponDetailInfo> redeemedList = new ArrayList<>();
    public ArrayList<CouponDetailInfo> pendingList = new ArrayList<>();

    public RecyclerView rvList;

    public CouponAdapter couponAdapter;

    public UseCouponDialog couponLoader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initData() {
        // A new adapter is created on every call. If rvList is null, the adapter still gets the
        // empty view and click listener but is never attached.
        CouponAdapter couponAdapter = new CouponAdapter();
        this.couponAdapter = couponAdapter;
        RecyclerView recyclerView = rvList;
        if (recyclerView != null) {
            recyclerView.setAdapter(couponAdapter);
        }
        // The empty view is inflated with no parent, so it takes no layout params from a
        // container. tvTips therefore points into this empty view, not into the activity's own
        // layout.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_coupon, null, false);
        tvTips = emptyView.findViewById(R.id.tv_tips);
        CouponAdapter adapterForEmptyView = this.couponAdapter;
        if (adapterForEmptyView != null) {
            adapterForEmptyView.setEmptyView(emptyView);
        }
        CouponAdapter adapterForClicks = this.couponAdapter;
        if (adapterForClicks != null) {
            adapterForClicks.setOnItemClickListener(new ActionDispatcher(this, 7));
        }
        // Runs after the adapter exists, so the notifyDataSetChanged call in the success callback
        // reaches the new adapter.
        loadCoupons();
    }

    @Override
    public void initListener() {
        // Each view is null-checked before a listener is attached, so a missing id in the layout
        // leaves that control without a listener instead of throwing.
        ImageView imageView = this.ivBack;
        if (imageView != null) {
            imageView.setOnClickListener(new CouponTabClickListener(this, 0));
        }
        TextView textView = this.tvPending;
        if (textView != null) {
            textView.setOnClickListener(new CouponFilterClickListener(this, 0));
        }
        TextView redemptionView = this.tvRedemption;
        if (redemptionView != null) {
            redemptionView.setOnClickListener(new CouponTabClickListener(this, 1));
        }
        TextView expiredView = this.tvExpired;
        if (expiredView != null) {
            expiredView.setOnClickListener(new CouponFilterClickListener(this, 1));
        }
    }

    @Override
    public void initStatusBar() {
        ImmersionBar statusBarUtil = ImmersionBar.with(this);
        statusBarUtil.statusBarColor(R.color.translate);
        statusBarUtil.fitsSystemWindows(false);
        statusBarUtil.statusBarDarkFont(true, 0.2f);
        statusBarUtil.init();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvPending = findViewById(R.id.tv_pending);
        tvRedemption = findViewById(R.id.tv_redemption);
        tvExpired = findViewById(R.id.tv_expired);

        rvList = findViewById(R.id.rv_list);
        RecyclerView recyclerView = this.rvList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Called from initData and from CouponReloadListener. Each call replaces the shared loading
     * dialog and sends a fresh request.
     */
    public final void loadCoupons() {
        try {
            // Cancels whatever dialog is in the shared slot, which may have been stored by another
            // screen such as ContactUsActivity.
            Dialog service = ServiceHolder.service;
            if (service != null) {
                service.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackKeyListener onKeyListener = BackKeyListener.INSTANCE;
        try {
            ProgressDialog loadDialog = new ProgressDialog(this, 0, 2);
            ServiceHolder.service = loadDialog;
            loadDialog.setOnKeyListener(onKeyListener);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        } catch (Exception e) {
            // the request is still sent when the loading dialog cannot be shown
        }

        // With no API instance the method returns after the dialog is shown, and no callback will
        // run.
        PeranyoFinanceApi api = PeranyoFinanceApi.Companion.getInstance();
        if (api == null) {
            return;
        }

        ApiCallback<List<CouponDetailInfo>> apiCallBack = new ApiCallback<List<CouponDetailInfo>>() {
            @Override
            public void onError(Throwable error, String msg) {
                // Once the activity is finishing, both callbacks do nothing at all. They neither
                // dismiss the dialog nor clear the slot.
                if (!isFinishing()) {
                    Dialog service = ServiceHolder.service;
                    if (service != null) {
                        try {
                            service.dismiss();
                            // The slot is cleared only if dismiss() did not throw. If dismiss
                            // throws, the slot keeps the old dialog.
                            ServiceHolder.service = null;
                        } catch (Exception ignored) {
                        }
                    }
                    ToastUtils.showShort(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object obj, String msg) {
                // The payload arrives as Object and is cast to ApiResult without a type check. The
                // list type inside it is the one given by the TypeToken below.
                ApiResult<List<CouponDetailInfo>> response = (ApiResult) obj;
                if (!isFinishing()) {
                    Dialog service = ServiceHolder.service;
                    if (service != null) {
                        try {
                            service.dismiss();
                            ServiceHolder.service = null;
                        } catch (Exception ignored) {
                        }
                    }
                    // A null response only dismisses the dialog. The lists and the adapter are
                    // left as they were.
                    if (response != null) {
                        if (response.isSuccess()) {
                            // Lists are cleared only on a successful result. A failed result falls
                            // through to the toast below and keeps the previous lists.
                            pendingList.clear();
                            redeemedList.clear();
                            expiredList.clear();
                            List<CouponDetailInfo> coupons = response.getData();
                            boolean isEmpty;
                            if (coupons != null && !coupons.isEmpty()) {
                                isEmpty = false;
                            } else {
                                isEmpty = true;
                            }
                            // Status 0 means expired whatever "used" is. An item with a null
                            // entry, null fields or other values matches no rule and is dropped.
                            // For example {status 1, used 1} is redeemed, while {status 2, used 0}
                            // goes into no list.
                            if (!isEmpty) {
                                int size = coupons.size();
                                // status 0: expired; status 1 with used 1: redeemed; status 1 with used 0: pending (usable: the row tap and the adapter treat it so)
                                for (int i = 0; i < size; i++) {
                                    // Each check fetches coupons.get(i) again and null-checks it,
                                    // so a null element fails every test and reaches no list.
                                    CouponDetailInfo couponDetailInfo = coupons.get(i);
                                    Integer status;
                                    boolean isExpired = true;
                                    // isExpired stays true only when the element, its status and
                                    // status == 0 all hold.
                                    if (couponDetailInfo == null || (status = couponDetailInfo.getStatus()) == null || status.intValue() != 0) {
                                        isExpired = false;
                                    }
                                    // Example {status 1, used 0}: isExpired is false, and the used
                                    // == 1 test fails. The used == 0 test then passes and status
                                    // is 1, so it goes to pendingList. Because used cannot be both
                                    // 1 and 0, no coupon lands in two lists.
                                    if (!isExpired) {
                                        CouponDetailInfo usedInfo = coupons.get(i);
                                        Integer used;
                                        boolean isUsed = true;
                                        if (usedInfo == null || (used = usedInfo.getUsed()) == null || used.intValue() != 1) {
                                            isUsed = false;
                                        }
                                        if (isUsed) {
                                            CouponDetailInfo redeemedInfo = coupons.get(i);
                                            Integer redeemedStatus;
                                            boolean isRedeemed = true;
                                            if (redeemedInfo == null || (redeemedStatus = redeemedInfo.getStatus()) == null || redeemedStatus.intValue() != 1) {
                                                isRedeemed = false;
                                            }
                                            if (isRedeemed) {
                                                redeemedList.add(coupons.get(i));
                                            }
                                        }
                                        CouponDetailInfo unusedInfo = coupons.get(i);
                                        Integer unused;
                                        boolean isUnused = true;
                                        if (unusedInfo == null || (unused = unusedInfo.getUsed()) == null || unused.intValue() != 0) {
                                            isUnused = false;
                                        }
                                        if (isUnused) {
                                            CouponDetailInfo pendingInfo = coupons.get(i);
                                            Integer pendingStatus;
                                            boolean isPending = true;
                                            if (pendingInfo == null || (pendingStatus = pendingInfo.getStatus()) == null || pendingStatus.intValue() != 1) {
                                                isPending = false;
                                            }
                                            if (isPending) {
                                                pendingList.add(coupons.get(i));
                                            }
                                        }
                                    } else {
                                        // An expired coupon is added without looking at used. For
                                        // example, {status 0, used null} still goes to
                                        // expiredList.
                                        expiredList.add(coupons.get(i));
                                    }
                                }
                                // Runs only for a non-empty result. For an empty result the lists
                                // are cleared, and only the tvPending click below follows.
                                CouponAdapter adapter = couponAdapter;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            TextView textView = tvPending;
                            if (textView != null) {
                                // performClick runs the listener set on tvPending in initListener.
                                // If tvPending is null, no tab click happens after the load.
                                textView.performClick();
                                return;
                            }
                            return;
                        }
                        // Shown when the server reports failure, and the lists are left unchanged.
                        ToastUtils.showShort(response.getMsg());
                    }
                }
            }
        };
        HttpParams params = new HttpParams();
        ApiRequest.ApiRequestBuilder builder = ParamsHelper.putAndCreateRequest(params, "token", UserSession.Companion.getInstance().token, new boolean[0]);
        builder.url = PeranyoFinanceApi.couponUrl;
        builder.method = 2;
        builder.params = params;
        // The TypeToken subclass keeps the generic List<CouponDetailInfo> type at runtime, which a
        // plain class literal would lose to erasure.
        builder.responseType = new TypeToken<List<CouponDetailInfo>>() {}.getType();
        builder.callback = apiCallBack;
        builder.execute();
    }

    /**
     * Each tab is null-checked separately, so a missing tab view is skipped while the others are
     * still reset.
     */
    public final void resetTabs() {
        TextView pending = tvPending;
        if (pending != null) {
            pending.setSelected(false);
        }
        TextView tvPendingTv = tvPending;
        if (tvPendingTv != null) {
            tvPendingTv.setTextColor(Color.parseColor("#313030"));
        }
        TextView redemption = tvRedemption;
        if (redemption != null) {
            redemption.setSelected(false);
        }
        TextView tvRedemptionTv = tvRedemption;
        if (tvRedemptionTv != null) {
            tvRedemptionTv.setTextColor(Color.parseColor("#313030"));
        }
        TextView expired = tvExpired;
        if (expired != null) {
            expired.setSelected(false);
        }
        TextView tvExpiredTv = tvExpired;
        if (tvExpiredTv != null) {
            tvExpiredTv.setTextColor(Color.parseColor("#313030"));
        }
    }
}
