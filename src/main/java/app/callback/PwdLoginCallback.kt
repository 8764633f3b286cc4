/*
 * Handles the server reply to a password login for the given phone number, made from
 * LoginPWDActivity. Both outcomes first close the shared dialog held in ServiceHolder.service. On
 * a successful reply whose data is a LinkedTreeMap, the credentials and optional coupon are copied
 * into a LoginEntity and saved through the common UserSession. The phone and coupon are mirrored
 * into the app.manager UserSession, an event_register event is recorded, a LoginSuccessEvent is
 * posted and the activity finishes.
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
import com.u8.peranyo.ui.LoginPWDActivity
import ui.dialog.ServiceHolder
import org.greenrobot.eventbus.EventBus

class PwdLoginCallback(
    private val phone: String,
    private val activity: LoginPWDActivity
) : ApiCallback<Any> {

    /**
     * Transport or parsing failure: the typed code is cleared first, so the user must re-enter it
     * before the toast shows the throwable's message.
     */
    override fun onError(e: Throwable, tag: String?) {
        activity.etCode.setText("")
        val dialog = ServiceHolder.service
        // If dismiss throws, the error is ignored and ServiceHolder.service stays set.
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
        // The callback is typed Any, so the result is cast back here; anything other than an
        // ApiResult or null throws before the dialog is dismissed.
        val result1 = result as ApiResult<*>?
        val dialog = ServiceHolder.service
        // The dialog is dismissed before branching, so it closes for both server-side success and
        // failure.
        if (dialog != null) {
            try {
                dialog.dismiss()
                ServiceHolder.service = null
            } catch (ignored: Exception) {
            }
        }
        if (result1!!.isSuccess) {
            // Only a map-shaped payload is handled. Any other data type on a successful reply
            // leaves the dialog closed and the activity open, with no message.
            if (result1.getData() is LinkedTreeMap<*, *>) {

                val loginEntity = LoginEntity()
                // A missing key reads as null here. The toString() calls below turn that null into
                // the text "null", so a missing key does not throw.
                val client_id = (result1.getData() as LinkedTreeMap<*, *>)["client_id"]
                val userId = (result1.getData() as LinkedTreeMap<*, *>)["userId"]
                val token = (result1.getData() as LinkedTreeMap<*, *>)["token"]
                val refresh_token = (result1.getData() as LinkedTreeMap<*, *>)["refresh_token"]
                val couponInfo = (result1.getData() as LinkedTreeMap<*, *>)["will_get_coupon"]

                // An absent coupon clears any coupon left in the session from an earlier login. A
                // value that is present but not a map matches neither branch, so the old coupon
                // stays.
                if (couponInfo == null) {
                    // Double-checked creation: the outer check skips the lock once an instance
                    // exists, and the inner check under the class lock stops two threads from each
                    // creating one.
                    if (UserSession.instance == null) {
                        synchronized(UserSession::class.java) {
                            if (UserSession.instance == null) {
                                UserSession.instance = UserSession()
                            }
                        }
                    }
                    UserSession.instance?.coupon = null
                }

                if (couponInfo is LinkedTreeMap<*, *>) {
                    val firstCoupon: CouponInfo = CouponInfo()
                    firstCoupon.coupon_type =
                        couponInfo["coupon_type"] as Double
                    firstCoupon.end_time = couponInfo["end_time"].toString()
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

                loginEntity.client_id = client_id.toString()
                loginEntity.userId = userId.toString()
                loginEntity.token = token.toString()
                loginEntity.refresh_token = refresh_token.toString()
                // The login is saved before the analytics call below, which receives this same
                // common session instance.
                com.u8.peranyo.common.UserSession.getInstance().saveLogin(loginEntity)
                if (UserSession.instance == null) {
                    synchronized(UserSession::class.java) {
                        if (UserSession.instance == null) {
                            UserSession.instance = UserSession()
                        }
                    }
                }
                UserSession.instance?.phoneNumber = phone
                if (AnalyticsTracker.instance == null) {
                    synchronized(AnalyticsTracker::class.java) {
                        if (AnalyticsTracker.instance == null) {
                            AnalyticsTracker.instance = AnalyticsTracker()
                        }
                    }
                }
                AnalyticsTracker.instance?.recordEvent(com.u8.peranyo.common.UserSession.getInstance(), "event_register")
                // The success event is posted before finish(), while this activity is still alive.
                EventBus.getDefault().post(LoginSuccessEvent())
                activity.finish()
            }
        } else {
            // Server-side rejection: the code field is cleared and the server's msg is toasted,
            // and the activity stays open for another try.
            activity.etCode.setText("")
            ToastUtils.showShort(result1.msg)
        }
    }
}
