/*
 * A click handler shared by two coupon tabs: tab 0 shows the pending list and any other value
 * shows the expired list. Each branch resets the tabs, highlights the chosen tab in white, sets
 * the empty-state tip for that list and gives the matching list to the adapter.
 */
package app.callback;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pera4u.peso.R;
import com.u8.peranyo.ui.CouponActivity;
import v4.NullChecks;

public final class CouponFilterClickListener implements View.OnClickListener {

	/**
	 * 0 selects pending; every other value, not only 1, selects expired.
	 */
	public final int tab;
	public final CouponActivity activity;

	public CouponFilterClickListener(CouponActivity couponActivity, int tab) {
		this.tab = tab;
		this.activity = couponActivity;
	}

	@Override
	public final void onClick(View view) {
		int selected = this.tab;
		if (selected == 0) {
			CouponActivity couponActivity = this.activity;
			NullChecks.checkNotNullParameter(couponActivity, "this$0");
			// Runs before the highlight below, so the selected state and white text set here are
			// the last ones applied to this tab.
			couponActivity.resetTabs();
			TextView textView = couponActivity.tvPending;
			if (textView != null) {
				textView.setSelected(true);
			}
			TextView textView2 = couponActivity.tvPending;
			if (textView2 != null) {
				textView2.setTextColor(Color.parseColor("#FFFFFF"));
			}
			TextView textView3 = couponActivity.tvTips;
			if (textView3 != null) {
				textView3.setText(couponActivity.getResources().getString(R.string.mine_coupon_no_coupon_available));
			}
			BaseQuickAdapter baseQuickAdapter = couponActivity.couponAdapter;
			if (baseQuickAdapter != null) {
				// setNewData receives the activity's own list, then notifyDataSetChanged forces a
				// rebind. Each step is skipped on its own when the adapter is null.
				baseQuickAdapter.setNewData(couponActivity.pendingList);
			}
			BaseQuickAdapter baseQuickAdapter2 = couponActivity.couponAdapter;
			if (baseQuickAdapter2 == null) {
				return;
			}
			baseQuickAdapter2.notifyDataSetChanged();
			return;
		}
		// Any tab value other than 0 ends up here.
		CouponActivity couponActivity2 = this.activity;
		NullChecks.checkNotNullParameter(couponActivity2, "this$0");
		couponActivity2.resetTabs();
		TextView textView4 = couponActivity2.tvExpired;
		if (textView4 != null) {
			textView4.setSelected(true);
		}
		TextView textView5 = couponActivity2.tvExpired;
		if (textView5 != null) {
			textView5.setTextColor(Color.parseColor("#FFFFFF"));
		}
		TextView textView6 = couponActivity2.tvTips;
		if (textView6 != null) {
			textView6.setText(couponActivity2.getResources().getString(R.string.mine_coupon_no_expired));
		}
		BaseQuickAdapter baseQuickAdapter3 = couponActivity2.couponAdapter;
		if (baseQuickAdapter3 != null) {
			baseQuickAdapter3.setNewData(couponActivity2.expiredList);
		}
		BaseQuickAdapter baseQuickAdapter4 = couponActivity2.couponAdapter;
		if (baseQuickAdapter4 == null) {
			return;
		}
		baseQuickAdapter4.notifyDataSetChanged();
	}
}
