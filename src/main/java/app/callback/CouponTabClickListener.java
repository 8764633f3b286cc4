/*
 * A click handler with two roles chosen by tab. Tab 0 finishes the coupon screen. Any other value
 * switches to redeemed coupons: it resets the tabs, highlights the redemption tab in white, sets
 * its empty-state tip and rebinds the adapter with redeemedList.
 */
package app.callback;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pera4u.peso.R;
import com.u8.peranyo.ui.CouponActivity;
import v4.NullChecks;

public final class CouponTabClickListener implements View.OnClickListener {

	public final int tab;
	public final CouponActivity activity;

	public CouponTabClickListener(CouponActivity couponActivity, int tab) {
		this.tab = tab;
		this.activity = couponActivity;
	}

	@Override
	public final void onClick(View view) {
		int selected = this.tab;
		if (selected == 0) {
			CouponActivity couponActivity = this.activity;
			NullChecks.checkNotNullParameter(couponActivity, "this$0");
			// Returns straight after finish, so no tab or list state is touched on the way out.
			couponActivity.finish();
			return;
		}
		CouponActivity couponActivity2 = this.activity;
		NullChecks.checkNotNullParameter(couponActivity2, "this$0");
		couponActivity2.resetTabs();
		TextView textView = couponActivity2.tvRedemption;
		if (textView != null) {
			textView.setSelected(true);
		}
		TextView textView2 = couponActivity2.tvRedemption;
		if (textView2 != null) {
			textView2.setTextColor(Color.parseColor("#FFFFFF"));
		}
		TextView textView3 = couponActivity2.tvTips;
		if (textView3 != null) {
			textView3.setText(couponActivity2.getResources().getString(R.string.mine_coupon_no_redemed_coupon));
		}
		BaseQuickAdapter baseQuickAdapter = couponActivity2.couponAdapter;
		if (baseQuickAdapter != null) {
			// Each adapter step has its own null guard. With a null adapter the list stays
			// unchanged, while the tab highlight and the tip are still updated.
			baseQuickAdapter.setNewData(couponActivity2.redeemedList);
		}
		BaseQuickAdapter baseQuickAdapter2 = couponActivity2.couponAdapter;
		if (baseQuickAdapter2 == null) {
			return;
		}
		baseQuickAdapter2.notifyDataSetChanged();
	}
}
