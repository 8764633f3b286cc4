/*
 * Handles the server reply to an SMS-code login from LoginSMSActivity, carrying the phone number
 * and the code that was submitted. Failures clear the code field, close the shared ServiceHolder
 * dialog and toast a message. On a successful map-shaped payload, the tokens and optional coupon
 * are saved the same way as in the password flow, and the phone is stored in the app.manager
 * UserSession. The activity's smsType then picks the next step. For "smsPwd", LoginPWDActivity is
 * opened to set a password. For any other value, a LoginSuccessEvent is posted and the screen
 * finishes.
 */
package app.callback

import android.content.Intent
import android.text.TextUtils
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
import com.u8.peranyo.ui.LoginSMSActivity
import ui.dialog.ServiceHolder
import org.greenrobot.eventbus.EventBus

/**
 * The code is kept so it can be forwarded to the password-setting screen; phone serves both the
 * session and that screen.
 */
class SmsLoginCallback(
    private val phone: String,
    private val activity: LoginSMSActivity,
    private val code: String
) : ApiCallback<Any> {

    /**
     * The code field is cleared before the dialog is dismissed, so a failed attempt always starts
     * from an empty input.
     */
    override fun onError(e: Throwable, tag: String?) {
        activity.etCode.setText("")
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
        // A null result passes this cast but fails at the !! below, after the dialog has already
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
            // Only a LinkedTreeMap payload is processed. Any other data on a successful reply
            // closes the dialog and does nothing else.
            if (result1.getData() is LinkedTreeMap<*, *>) {

                val loginEntity = LoginEntity()
                val client_id = (result1.getData() as LinkedTreeMap<*, *>)["client_id"]
                val userId = (result1.getData() as LinkedTreeMap<*, *>)["userId"]
                val token = (result1.getData() as LinkedTreeMap<*, *>)["token"]
                val refresh_token = (result1.getData() as LinkedTreeMap<*, *>)["refresh_token"]
                // The coupon is read as a raw value and checked below for three cases: null, a
                // map, or anything else.
                val will_get_coupon = (result1.getData() as LinkedTreeMap<*, *>)["will_get_coupon"]

                // A null coupon wipes the session coupon. A non-map, non-null value falls through
                // both checks and leaves whatever coupon was already stored.
                if (will_get_coupon == null) {
                    if (UserSession.instance == null) {
                        // The class lock guards creation only. The second null check keeps
                        // concurrent callers from replacing an instance another thread just made.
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
                    firstCoupon.coupon_type =
                        will_get_coupon["coupon_type"] as Double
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

                // toString() on a missing value stores the text "null" rather than failing.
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
                UserSession.instance?.phoneNumber = phone
                if (AnalyticsTracker.instance == null) {
                    synchronized(AnalyticsTracker::class.java) {
                        if (AnalyticsTracker.instance == null) {
                            AnalyticsTracker.instance = AnalyticsTracker()
                        }
                    }
                }
                // The event is recorded for both branches below, including the one that goes on to
                // set a password.
                AnalyticsTracker.instance?.recordEvent(com.u8.peranyo.common.UserSession.getInstance(), "event_register")
                // TextUtils.equals accepts null, so an unset smsType value simply takes the else
                // branch.
                if (TextUtils.equals("smsPwd", activity.smsType.value)) {
                    // The login is already saved at this point. LoginPWDActivity receives the
                    // phone, the verified code and pwdType "pwdSet", while this screen stays on
                    // the back stack and no success event is posted.
                    val intent = Intent(activity.baseContext, LoginPWDActivity::class.java)
                    intent.putExtra("phone", phone)
                    intent.putExtra("code", code)
                    intent.putExtra("pwdType", "pwdSet")
                    activity.startActivity(intent)
                } else {
                    EventBus.getDefault().post(LoginSuccessEvent())
                    activity.finish()
                }
            }
        } else {
            // Rejected code: the input is cleared and the server message is shown.
            activity.etCode.setText("")
            ToastUtils.showShort(result1.msg)
        }
    }
}
