/*
 * Hosts the three tab fragments in R.id.fl_main_content and keeps the tab labels in step with the
 * visible fragment. loadData builds or recovers the fragments. selectTab then adds the chosen
 * fragment on first use and hides the others in one transaction. Registering with EventBus in
 * initViews and unregistering in onDestroy limit the time the screen hears tab, login, sign and
 * logout events; a login also brings up the new-user coupon dialog.
 */
package com.u8.peranyo;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseActivity;
import com.u8.peranyo.data.CouponInfo;
import com.u8.peranyo.event.LoginSuccessEvent;
import com.u8.peranyo.event.LogoutEvent;
import com.u8.peranyo.event.SelectMainTabEvent;
import com.u8.peranyo.event.SignSuccessEvent;
import com.u8.peranyo.ui.LoanFragment;
import com.u8.peranyo.ui.MineFragment;
import com.u8.peranyo.ui.NewRepaymentFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.finance.dialog.CouponDialog;
import app.manager.UserSession;
import app.splash.DismissListener;

/**
 * Main screen with three tabs: loan (0), repayment (1) and mine (2). Tabs switch on a tap or on a
 * SelectMainTabEvent. The fragments are shown and hidden, not replaced, so each one hears its
 * visibility through BaseFragment.onHiddenChanged.
 */
public final class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tab shown at start and after a sign or a logout.
     */
    public static final int DEFAULT_TAB = 0;
    /**
     * Tag prefix; the tab index is appended, for example "main_tab_2" for the mine tab.
     */
    public static final String TAB_TAG = "main_tab_";

    /**
     * Indexed like tabViews, so position i in each array is the same tab.
     */
    public final Fragment[] fragments = new Fragment[3];
    public final TextView[] tabViews = new TextView[3];
    /**
     * -1 until the first selectTab, and from then on always 0 to 2, because selectTab rejects
     * other indexes.
     */
    public int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initSensors() {
    }

    @Override
    public void initViews() {
        // Checked first because EventBus throws if this object is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabViews[0] = findViewById(R.id.tv_tab_loan);
        tabViews[1] = findViewById(R.id.tv_tab_repayment);
        tabViews[2] = findViewById(R.id.tv_tab_mine);
        // All three tabs share this activity as their listener; onClick finds which tab was tapped
        // by comparing references.
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void loadData() {
        // After a re-creation the fragment manager has restored the tabs; they are reused by tag.
        FragmentManager manager = getSupportFragmentManager();
        fragments[0] = manager.findFragmentByTag(TAB_TAG + 0);
        if (fragments[0] == null) {
            fragments[0] = new LoanFragment();
        }
        fragments[1] = manager.findFragmentByTag(TAB_TAG + 1);
        if (fragments[1] == null) {
            fragments[1] = new NewRepaymentFragment();
        }
        fragments[2] = manager.findFragmentByTag(TAB_TAG + 2);
        if (fragments[2] == null) {
            fragments[2] = new MineFragment();
        }
        // Runs only after all three slots are filled, because selectTab touches every fragment.
        selectTab(DEFAULT_TAB);
        // Also checked here, so a coupon stored before this screen registered for
        // LoginSuccessEvent still shows.
        showNewUserCoupon();
    }

    @Override
    public void onClick(View v) {
        // A click on any view other than the three tabs changes nothing.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
            }
        }
    }

    public final void selectTab(int index) {
        // An out-of-range index, such as 3 or -1 from an event, does nothing.
        if (index < 0 || index >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // For example, with index 1 after tab 0 was shown, fragment 0 is added and so is hidden,
        // fragment 1 is not yet added and is added with tag main_tab_1, and fragment 2 is not
        // added and is left alone.
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // The tag lets loadData find this fragment again after the activity is
                    // re-created.
                    transaction.add(R.id.fl_main_content, fragment, TAB_TAG + i);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Events can arrive while this screen is stopped behind another one.
        transaction.commitAllowingStateLoss();
        // The labels are updated even when the tab was already current, so tapping the same tab
        // again only shows it again.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(Color.parseColor(i == index ? "#12C9B6" : "#999999"));
        }
        currentTab = index;
    }

    /**
     * Shows, once, the coupon a new user gets at login; the login handlers keep it in the session.
     */
    public final void showNewUserCoupon() {
        // Reads the static field rather than calling getInstance, so no session is created when
        // none exists yet.
        UserSession session = UserSession.instance;
        if (session == null || session.coupon == null) {
            return;
        }
        CouponInfo coupon = session.coupon;
        // Cleared before the dialog is built, so a later login event or loadData does not show it
        // again.
        session.coupon = null;
        CouponDialog dialog = new CouponDialog(this);
        dialog.content.setText(R.string.screens_coupon_content);
        Double couponType = coupon.getCoupon_type();
        // coupon_type is a Double. Only a value equal to 1 picks the free label; null or any other
        // value picks the cash label.
        dialog.couponName.setText(couponType != null && couponType == 1 ? R.string.screens_coupon_free : R.string.screens_coupon_cash);
        // The end time fills the format argument of screens_coupon_valid.
        dialog.date.setText(getString(R.string.screens_coupon_valid, coupon.getEnd_time()));
        dialog.setOnDismissListener(new DismissListener(dialog));
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(SelectMainTabEvent event) {
        selectTab(event.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LoginSuccessEvent event) {
        showNewUserCoupon();
    }

    /**
     * A signed order shows on the loan tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(SignSuccessEvent event) {
        selectTab(DEFAULT_TAB);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LogoutEvent event) {
        selectTab(DEFAULT_TAB);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on, events posted to EventBus no longer reach this activity.
        EventBus.getDefault().unregister(this);
    }
}
