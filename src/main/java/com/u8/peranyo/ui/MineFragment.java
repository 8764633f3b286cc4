/*
 * Shows the user's masked name and phone, the app version, and a set of menu rows that open other
 * screens. initView binds the views, registers with EventBus and fills in the user info. loadData
 * then attaches this fragment as the click listener of every row, so it needs initView to have run
 * first or the fields are still null. Most rows send a user without a token to LoginActivity;
 * otherwise they pass a 500 ms click guard kept in ClickGuard before starting their screen. A
 * LoginSuccessEvent and the logout confirmation both replace the shared progress dialog in
 * ServiceHolder.service and start a network call whose callback is given this fragment.
 */
package com.u8.peranyo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u8.peranyo.common.ClickGuard;
import com.lzy.okgo.model.HttpParams;
import com.pera4u.peso.R;
import com.u8.peranyo.base.BaseFragment;
import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.PeranyoFinanceApi;
import com.google.gson.reflect.TypeToken;
import com.u8.peranyo.event.LoginSuccessEvent;

import app.callback.LogoutCallback;
import app.callback.UserInfoCallback;
import app.finance.dialog.LogoutDialog;
import app.finance.dialog.ProgressDialog;
import app.manager.UserSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.dialog.BackKeyListener;
import ui.dialog.ServiceHolder;

import request.ParamsHelper;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * One OnClickListener serves every row, and onClick tells the rows apart by the clicked view's id.
 */
public final class MineFragment extends BaseFragment implements View.OnClickListener {
    public static final int defaultState = 0;

    /**
     * These view fields are assigned in initView and dereferenced by loadData, updateUserInfo and
     * onClick, so they stay null until initView has run.
     */
    public TextView tvUserName;
    public TextView tvUserPhone;
    public RelativeLayout rlCertificationCenter;
    public RelativeLayout rlLoanHistory;
    public RelativeLayout rlWithdrawalAccount;
    public RelativeLayout rlAboutUs;
    public RelativeLayout rlContactUs;
    public RelativeLayout rlPrivacyPolicy;
    public RelativeLayout rlHelp;
    public RelativeLayout rlCoupon;
    public ImageView ivLogout;

    @Override
    public View createView(LayoutInflater inflater) {
        // The view is inflated with no parent and is not attached here, so the root's layout
        // attributes are not resolved against a parent at this point.
        return inflater.inflate(R.layout.fragment_mine, null, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
        // Every row and the logout image get the same listener, and routing happens in onClick by
        // view id.
        rlCertificationCenter.setOnClickListener(this);
        rlLoanHistory.setOnClickListener(this);
        rlWithdrawalAccount.setOnClickListener(this);
        rlContactUs.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        rlPrivacyPolicy.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated initView on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        tvUserPhone = rootView.findViewById(R.id.tv_user_phone);
        rlCertificationCenter = rootView.findViewById(R.id.rl_certification_center);
        rlLoanHistory = rootView.findViewById(R.id.rl_loan_history);
        rlWithdrawalAccount = rootView.findViewById(R.id.rl_withdrawal_account);
        rlAboutUs = rootView.findViewById(R.id.rl_about_us);
        rlContactUs = rootView.findViewById(R.id.rl_contact_us);
        rlPrivacyPolicy = rootView.findViewById(R.id.rl_privacy_policy);
        rlHelp = rootView.findViewById(R.id.rl_help);
        rlCoupon = rootView.findViewById(R.id.rl_coupon);
        // The logout control is looked up by the id tv_logout but typed as an ImageView, and
        // onClick matches on that same id.
        ivLogout = rootView.findViewById(R.id.tv_logout);
        TextView tvVersionName = rootView.findViewById(R.id.tv_version_name);
        // AppUtils reads the installed package's versionName, so the label follows the build and
        // needs no code change.
        tvVersionName.setText(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        // The name and phone are filled at once, and onVisibilityChanged fills them again each
        // time the fragment becomes visible.
        updateUserInfo();
    }

    /**
     * 登录成功后显示加载框并重新获取用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LoginSuccessEvent event) {
        Context context = this.context;
        try {
            // Only one shared progress dialog is kept in ServiceHolder.service. Any existing
            // one is cancelled before it is replaced, and a failure there is only printed.
            Dialog dialog = ServiceHolder.service;
            if (dialog != null) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared BackKeyListener instance is set as the key listener, and outside taps are
        // turned off, so this dialog does not close on a tap beside it.
        BackKeyListener listener = BackKeyListener.INSTANCE;
        try {
            ServiceHolder.service = new ProgressDialog(context, 0, 2);
            ServiceHolder.service.setOnKeyListener(listener);
            ServiceHolder.service.setCanceledOnTouchOutside(false);
            // If building or showing the dialog throws, ServiceHolder.service holds either the old
            // cancelled dialog or the new unshown one, and the user request below still goes out.
            ServiceHolder.service.show();
        } catch (Exception e) {
            // 加载框显示失败时忽略
        }
        // UserInfoCallback is given this fragment. Nothing in this method closes the progress
        // dialog after the request is sent.
        PeranyoFinanceApi.Companion.getInstance().getInitUser(new UserInfoCallback(this));
    }

    /**
     * 更新用户信息
     */
    public final void updateUserInfo() {
        // Lazily creates the shared UserSession with double-checked locking. The same check is
        // repeated before the phone number is read.
        if (UserSession.instance == null) {
            synchronized (UserSession.class) {
                if (UserSession.instance == null) {
                    UserSession.instance = new UserSession(null);
                }
            }
        }
        UserSession session = UserSession.instance;
        // String.valueOf turns a null name into the text "null", so the code below never works on
        // a null reference.
        String fullName = String.valueOf(session.getFullName());
        // Dashes are removed only for the length test and the masked form. The short-name branch
        // below starts again from the original name, so it keeps its dashes.
        String fullNameNoDash = StringsKt.replace(fullName, "-", "", false);
        String displayName;
        // Example: "ab-cdefghijkl" becomes "abcdefghijkl", which is 12 characters. That is over
        // 10, so the shown text starts with "abcd****".
        if (fullNameNoDash.length() > 10) {
            // 名字过长时只显示开头和结尾部分，中间用 **** 隐藏
            StringBuilder fullNameHideBuilder = new StringBuilder();
            String substring = fullNameNoDash.substring(0, 4);
            fullNameHideBuilder.append(substring);
            fullNameHideBuilder.append("****");
            int startIndex1 = fullNameNoDash.length() - 5;
            int endIndex1 = fullNameNoDash.length() - 1;
            fullNameHideBuilder.append(fullNameNoDash.substring(startIndex1, endIndex1));
            displayName = fullNameHideBuilder.toString();
        } else {
            // Names of 10 or fewer characters after dash removal are shown whole, with underscores
            // turned into spaces. Example: "ab_cd" shows as "ab cd".
            displayName = StringsKt.replace(fullName, "_", " ", false);
        }
        tvUserName.setText(displayName);
        if (UserSession.instance == null) {
            synchronized (UserSession.class) {
                if (UserSession.instance == null) {
                    UserSession.instance = new UserSession(null);
                }
            }
        }
        session = UserSession.instance;
        // Example: "12345678901" becomes "123****8901". An empty number, or one shorter than 7
        // characters, is shown unchanged.
        String phoneNumber = session.getPhoneNumber();
        // 手机号只显示前 3 位和后 4 位
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 7) {
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4);
        }
        tvUserPhone.setText(phoneNumber);
        // Name and phone come from app.manager.UserSession, but this token check uses
        // com.u8.peranyo.common.UserSession. The logout control is visible only while that second
        // session has a token.
        if (com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
            ivLogout.setVisibility(View.VISIBLE);
        } else {
            ivLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Info is refreshed only when the fragment becomes visible; hiding it changes nothing.
        if (visible) {
            updateUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so login events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each case runs up to three steps in this order: the token check where the case has one,
        // the shared click guard, then the screen or dialog. The early returns skip the steps that
        // follow.
        switch (v.getId()) {
            case R.id.rl_certification_center: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    // Without a token the user is sent to login, and this tap leaves
                    // ClickGuard.lastClickTime untouched.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // 500ms 内的重复点击忽略
                long currentTimeMillis = System.currentTimeMillis();
                // The ClickGuard.lastClickTime timestamp is shared by all rows, so a tap on any row within 500 ms of
                // a tap on another row is dropped too. It is updated even when a tap is ignored,
                // so rapid tapping keeps extending the window.
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CertificationCenterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_loan_history: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LoanHistoryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_withdrawal_account: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                ClickGuard.lastClickTime = System.currentTimeMillis();
                startActivity(new Intent(context, ChangePayMentInformationActivity.class));
                return;
            }
            case R.id.rl_contact_us: {
                // Contact us is the only row that opens with no token check.
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_privacy_policy: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PrivatePolicyActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_about_us: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_logout: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                // onConfirm is set just after show(), and the logout work itself lives in
                // LogoutAction.invokeAction.
                LogoutDialog logoutDialog = new LogoutDialog(context);
                logoutDialog.show();
                logoutDialog.onConfirm = new LogoutAction();
                break;
            }
            case R.id.rl_help: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_coupon: {
                if (!com.u8.peranyo.common.UserSession.Companion.getInstance().hasToken()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L;
                ClickGuard.lastClickTime = currentTimeMillis;
                if (isFastClick) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CouponActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    // LogoutAction 内部类
    private class LogoutAction extends Lambda implements Function0 {
        /**
         * super(0) gives the Kotlin Lambda an arity of zero, matching Function0, so it can be
         * stored where a no-argument Kotlin function is expected.
         */
        public LogoutAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            // A Function0 must return a value, so Unit.INSTANCE is returned once the work is done.
            invokeAction();
            return Unit.INSTANCE;
        }

        public final void invokeAction() {
            // The outer fragment's context is read when the confirm fires, not when the dialog was
            // built.
            Context context = MineFragment.this.context;
            try {
                // The dialog is swapped the same way as in onEventMainThread: cancel any shared
                // progress dialog, then put a fresh one in ServiceHolder.service.
                Dialog dialog = ServiceHolder.service;
                if (dialog != null) {
                    dialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BackKeyListener listener = BackKeyListener.INSTANCE;
            try {
                ServiceHolder.service = new ProgressDialog(context, 0, 2);
                ServiceHolder.service.setOnKeyListener(listener);
                ServiceHolder.service.setCanceledOnTouchOutside(false);
                ServiceHolder.service.show();
            } catch (Exception e) {
                // 加载框显示失败时忽略
            }
            // 确保接口实例已初始化
            PeranyoFinanceApi.Companion.getInstance();
            // The callback receives the outer fragment.
            LogoutCallback callback = new LogoutCallback(MineFragment.this);
            HttpParams params = new HttpParams();
            // ParamsHelper puts the current token from com.u8.peranyo.common.UserSession into
            // params under the key "token" and returns a builder. The same params object is then
            // set on that builder.
            ApiRequest.ApiRequestBuilder builder = ParamsHelper.putAndCreateRequest(params, "token",
                    com.u8.peranyo.common.UserSession.Companion.getInstance().token, new boolean[0]);
            builder.url = PeranyoFinanceApi.LOGOUT_URL;
            builder.params = params;
            builder.method = 1;
            // The anonymous TypeToken subclass keeps the full generic type List<String> readable
            // at runtime, which a plain List.class would lose.
            builder.responseType = new TypeToken<List<String>>() {}.getType();
            builder.callback = callback;
            builder.execute();
            // LoginActivity is started right after execute returns, in the same call, without
            // waiting on the logout callback.
            startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
