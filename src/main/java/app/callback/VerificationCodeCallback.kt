/*
 * Handles the server reply after a code is submitted from VerificationCodeActivity. The activity
 * supplies the phone number when needed, rather than through the constructor. Like the other login
 * callbacks, it closes the shared ServiceHolder dialog on every outcome. On success, it copies the
 * map-shaped payload into a LoginEntity, saves it, updates the app.manager UserSession coupon and
 * phone, and records event_register. It then posts LoginSuccessEvent and finishes; on failure it
 * only toasts, without clearing any input.
 */
package app.callback

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import app.manager.AnalyticsTracker
import app.manager.UserSession
import com.u8.peranyo.data.ApiResult
import com.u8.peranyo.data.CouponInfo
import com.u8.peranyo.data.LoginEntity
import com.u8.peranyo.event.LoginSuccessEvent
import com.u8.peranyo.net.ApiCallback
import com.u8.peranyo.ui.VerificationCodeActivity
import ui.dialog.ServiceHolder
import org.greenrobot.eventbus.EventBus

class VerificationCodeCallback(private val activity: VerificationCodeActivity) : ApiCallback<Any> {

    /**
     * The entered code is not cleared on failure, so the user can retry without retyping it.
     */
    override fun onError(e: Throwable, tag: String?) {
        val dialog = ServiceHolder.service
        if (dialog != null) {
            try {
                dialog.dismiss()
                ServiceHolder.service = null
            } catch (ignored: Exception) {
            }
        }
        ToastUtils.showShort(e.message)
    }

    override fun onSuccess(result: Any?, tag: String?) {
        // A null result gets through this cast and fails at the !! below, after the dialog has
        // been dismissed.
        val result1 = result as ApiResult<*>?
        val dialog = ServiceHolder.service
        if (dialog != null) {
            try {
                dialog.dismiss()
                ServiceHolder.service = null
            } catch (ignored: Exception) {
            }
        }
        if (result1!!.isSuccess) {
            // A successful reply with non-map data is ignored: the dialog closes and the activity
            // stays open.
            if (result1.getData() is LinkedTreeMap<*, *>) {

                val loginEntity = LoginEntity()

                val client_id = (result1.getData() as LinkedTreeMap<*, *>)["client_id"]
                val userId = (result1.getData() as LinkedTreeMap<*, *>)["userId"]
                val token = (result1.getData() as LinkedTreeMap<*, *>)["token"]
                val refresh_token = (result1.getData() as LinkedTreeMap<*, *>)["refresh_token"]
                val will_get_coupon = (result1.getData() as LinkedTreeMap<*, *>)["will_get_coupon"]

                // A null coupon clears the session coupon. A non-map value leaves the previous one
                // untouched.
                if (will_get_coupon == null) {
                    // Double-checked locking: the instance is created at most once even if
                    // callbacks race, and the lock is skipped once it exists.
                    if (UserSession.instance == null) {
                        synchronized(UserSession::class.java) {
                            if (UserSession.instance == null) {
                                UserSession.instance = UserSession()
                            }
                        }
                    }
                    UserSession.instance?.coupon = null
                }

                if (will_get_coupon is LinkedTreeMap<*, *>) {
                    val firstCoupon = CouponInfo()
                    // Numbers parsed by Gson into a LinkedTreeMap are Double, so 3 arrives as 3.0.
                    // A string or absent coupon_type throws here.
                    firstCoupon.coupon_type = will_get_coupon["coupon_type"] as Double
                    firstCoupon.end_time = will_get_coupon["end_time"].toString()
                    if (UserSession.instance == null) {
                        synchronized(UserSession::class.java) {
                            if (UserSession.instance == null) {
                                UserSession.instance = UserSession()
                            }
                        }
                    }
                    UserSession.instance?.coupon = firstCoupon
                    loginEntity.will_get_coupon = firstCoupon
                }

                // Missing keys become the text "null" through toString() instead of throwing.
                loginEntity.client_id = client_id.toString()
                loginEntity.userId = userId.toString()
                loginEntity.token = token.toString()
                loginEntity.refresh_token = refresh_token.toString()
                com.u8.peranyo.common.UserSession.getInstance().saveLogin(loginEntity)
                if (UserSession.instance == null) {
                    synchronized(UserSession::class.java) {
                        if (UserSession.instance == null) {
                            UserSession.instance = UserSession()
                        }
                    }
                }
                // The phone is read from the activity at this point and must be non-null, or the
                // !! throws after the login has already been saved.
                UserSession.instance?.phoneNumber = activity.phone!!
                if (AnalyticsTracker.instance == null) {
                    synchronized(AnalyticsTracker::class.java) {
                        if (AnalyticsTracker.instance == null) {
                            AnalyticsTracker.instance = AnalyticsTracker()
                        }
                    }
                }
                AnalyticsTracker.instance?.recordEvent(com.u8.peranyo.common.UserSession.getInstance(), "event_register")
                EventBus.getDefault().post(LoginSuccessEvent())
                activity.finish()
            }
        } else {
            // Server-side rejection: only the server message is shown, and the screen stays open.
            ToastUtils.showShort(result1.msg)
        }
    }
}
