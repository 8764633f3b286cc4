/*
 * Holds the current user's data in public fields of one instance. The fields live only in memory
 * and start as null, false or empty. Name and phone are kept in the "user_sp_file" preferences
 * instead, so they outlive the process. Both getInstance and the public constructors can make an
 * instance.
 */
package app.manager;

import com.blankj.utilcode.util.SPUtils;
import com.u8.peranyo.data.CouponInfo;
import com.u8.peranyo.data.InitUserBean;
import com.u8.peranyo.data.LastLoanInfo;
import com.u8.peranyo.data.LastOrderBean;
import com.u8.peranyo.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Store of the logged-in user's profile and order data: filled by the response handlers, read by
 * the screens, cleared on logout. The login token lives in com.u8.peranyo.common.UserSession, not
 * here; name and phone are kept in its preferences as the login is, "" when unknown.
 * Callers create the one instance lazily: Java with new UserSession(null), Kotlin with UserSession().
 */
public final class UserSession {
    public static UserSession instance;

    public CouponInfo coupon;
    public InitUserBean initUser;
    public LastOrderBean lastOrder;
    public LastLoanInfo lastLoanInfo;
    public boolean couponFlag;
    public UserInfo userInfo;
    public String userId;
    public final List<Object> cachedItems = new ArrayList<>();

    public UserSession() {
    }

    public UserSession(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Creates the instance on first use, as the callers' own double-checked blocks do.
     */
    public static UserSession getInstance() {
        // The check inside the lock stops two threads that both saw null from each making an
        // instance.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public final String getFullName() {
        // Read from the preferences on every call and not cached, so a value just written by
        // setFullName is returned at once.
        return SPUtils.getInstance("user_sp_file").getString("FULL_NAME");
    }

    public final void setFullName(String fullName) {
        // Written to the preferences file rather than a field, so logging out and clearing the
        // fields does not clear it.
        SPUtils.getInstance("user_sp_file").put("FULL_NAME", fullName);
    }

    public final String getPhoneNumber() {
        // Like the name, read fresh from the preferences on each call.
        return SPUtils.getInstance("user_sp_file").getString("PHONE_NUMBER");
    }

    public final void setPhoneNumber(String phoneNumber) {
        SPUtils.getInstance("user_sp_file").put("PHONE_NUMBER", phoneNumber);
    }
}
