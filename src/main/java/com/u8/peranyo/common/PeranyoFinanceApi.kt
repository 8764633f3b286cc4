/*
 * Wraps each endpoint call in an ApiRequest builder. The public methods choose the path, the
 * method code, the parameters or JSON body, and the type the reply is parsed into; send fills in
 * the builder and runs it. getInstance returns null, and every URL field is an empty string, until
 * init has run. The token is read from the session on each call and never stored here.
 */
package com.u8.peranyo.common

import app.splash.EnvConfig
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.u8.peranyo.data.AccountInfo
import com.u8.peranyo.data.ChannelName
import com.u8.peranyo.data.CouponDetailInfo
import com.u8.peranyo.data.FaceResult
import com.u8.peranyo.data.InitUserBean
import com.u8.peranyo.data.NewApplyResult
import com.u8.peranyo.data.PositionAddress
import com.u8.peranyo.data.StepInfo
import com.u8.peranyo.net.ApiCallback
import java.lang.reflect.Type
import com.blankj.utilcode.util.GsonUtils

/**
 * The app's server: one method for each endpoint the screens call through it, and the URLs of
 * the requests the screens build themselves. Every URL is EnvConfig.Env.baseUrl plus a path.
 * Replies reach the callback as ApiResult of the type given here.
 */
class PeranyoFinanceApi private constructor() {

    /** Sends the login code by SMS to the phone; use names what it is for ("app_login"). */
    fun sendSmsCode(phone: String?, use: String?, callback: ApiCallback<*>?) {
        // Uses SEND_SMS_CODE, which was fixed at init, so it keeps the base URL of that moment,
        // unlike the methods that call url(). The body is the JSON object {"telephone": phone,
        // "use": use}.
        send(SEND_SMS_CODE, 2, null, GsonUtils.getGson().toJson(mapOf("telephone" to phone, "use" to use)), Any::class.java, callback)
    }

    /** Logs in with the SMS code; the reply's data is the login map (token, userId, ...). */
    fun loginBySms(phone: String?, code: String?, callback: ApiCallback<*>?) {
        // No token is sent; the JSON body holds only the phone and the code.
        send(url("/loginBySms"), 2, null, GsonUtils.getGson().toJson(mapOf("telephone" to phone, "code" to code)), Any::class.java, callback)
    }

    /** The state of one certification step (AUTH_BASE, AUTH_SIGN, ...; "" for the current one). */
    fun getStepInfo(step: String?, callback: ApiCallback<*>?) {
        val params = tokenParams()
        params.put("step", step)
        send(url("/getStepInfo"), 1, params, null, StepInfo::class.java, callback)
    }

    /** Submits the form of a certification step to its path ("base-info-ocr", "work-info-ocr", "contact"). */
    fun submitAuthInfo(path: String?, params: HttpParams, callback: ApiCallback<*>?) {
        // Puts the token into the caller's own HttpParams object, so the caller's params are
        // changed.
        params.put("token", UserSession.getInstance().token)
        // path is inserted as given; for example, "contact" gives baseUrl + "/contact".
        send(url("/$path"), 2, params, null, NewApplyResult::class.java, callback)
    }

    /** Has the server check the face-liveness result that the liveness SDK returned by this id. */
    fun checkLiveness(livenessId: String?, callback: ApiCallback<*>?) {
        val params = tokenParams()
        params.put("liveness_id", livenessId)
        send(url("/checkLiveness"), 2, params, null, FaceResult::class.java, callback)
    }

    /** The user's profile and loan limits. */
    fun getInitUser(callback: ApiCallback<*>?) {
        // Method code 1 with only the token as a parameter; the reply is parsed as InitUserBean.
        send(url("/getInitUser"), 1, tokenParams(), null, InitUserBean::class.java, callback)
    }

    /** The user's payout accounts (status 1 is the current one). */
    fun getAccountList(callback: ApiCallback<*>?) {
        // TypeToken keeps the List<AccountInfo> element type, which a plain class literal would
        // lose to erasure.
        send(url("/getAccountList"), 1, tokenParams(), null, object : TypeToken<List<AccountInfo>>() {}.type, callback)
    }

    /** The coupons the user can use now. */
    fun getMyEffectiveCoupon(callback: ApiCallback<*>?) {
        send(url("/getMyEffectiveCoupon"), 1, tokenParams(), null, object : TypeToken<List<CouponDetailInfo>>() {}.type, callback)
    }

    /** Looks up the address of a position, given as JSON {"longitude","latitude"}. */
    fun postSignLocation(positionJson: String?, callback: ApiCallback<*>?) {
        // positionJson is sent unchanged as the body, with no token.
        send(url("/postSignLocation"), 2, null, positionJson, PositionAddress::class.java, callback)
    }

    /** The e-wallet channels a payout account can use. */
    fun fetchChannelList(callback: ApiCallback<*>?) {
        // Like getAccountList, a TypeToken keeps the element type ChannelName.
        send(url("/fetchChannelList"), 1, tokenParams(), null, object : TypeToken<List<ChannelName>>() {}.type, callback)
    }

    /** The loan detail screen's repayment request; its reply is not read. */
    fun fetchLoanDetail(callback: ApiCallback<*>?) {
        send(url("/fetchLoanDetail"), 1, tokenParams(), null, Any::class.java, callback)
    }

    /**
     * Reads baseUrl on each call, so these endpoints follow a later change of the base URL; the
     * URL fields below keep the value they had at init.
     */
    private fun url(path: String): String = EnvConfig.Env.baseUrl + path

    /**
     * Reads the token on each call, so the token of a new login is used without rebuilding
     * anything.
     */
    private fun tokenParams(): HttpParams {
        val params = HttpParams()
        params.put("token", UserSession.getInstance().token)
        return params
    }

    /**
     * method is a code that ApiRequest interprets. In this class, 1 goes with parameters only, and
     * 2 with a body or form parameters.
     */
    private fun send(url: String, method: Int, params: HttpParams?, body: String?, responseType: Type, callback: ApiCallback<*>?) {
        val builder = ApiRequest.ApiRequestBuilder()
        builder.url = url
        builder.method = method
        builder.params = params
        builder.body = body
        builder.responseType = responseType
        builder.callback = callback
        builder.execute()
    }

    companion object {
        /**
         * Null until init, and getInstance returns it as it is, so a call before init gets null.
         */
        private var instance: PeranyoFinanceApi? = null

        @JvmStatic
        fun getInstance(): PeranyoFinanceApi? = instance

        /**
         * Every one of these starts as an empty string and gets its value only in init.
         */
        @JvmField var APP_UPDATE_URL = ""
        @JvmField var OPTION_URL = ""
        @JvmField var RETAIN_DATA_URL = ""
        @JvmField var UPLOAD_RETAIN_URL = ""
        @JvmField var SEND_MSG_URL = ""
        @JvmField var checkMsgUrl = ""
        @JvmField var CHANGE_INFO_URL = ""
        @JvmField var LOAN_AGREEMENT_URL = ""
        @JvmField var couponOrderUrl = ""
        @JvmField var FUN_PAY_URL = ""
        @JvmField var SEND_SMS_CODE = ""
        @JvmField var APPLY_LOAN_URL = ""
        @JvmField var USE_COUPON_URL = ""
        @JvmField var REPAYMENT_URL = ""
        @JvmField var SIGN_URL = ""
        @JvmField var contactUsUrl = ""
        @JvmField var LOAN_HISTORY_URL = ""
        @JvmField var URL_REPAYMENT_H5 = ""
        @JvmField var UPLOAD_DATA_JSON_URL = ""
        @JvmField var UPLOAD_USER_INFORMATION_URL = ""
        @JvmField var LOGOUT_URL = ""
        @JvmField var PROOF_INFO_URL = ""
        @JvmField var SCHEDULE_URL = ""
        @JvmField var couponUrl = ""
        @JvmField var VOICE_CODE_URL = ""
        @JvmField var URL_LOAN_DETAIL = ""
        @JvmField var PWD_SET_URL = ""
        @JvmField var PWD_LOGIN_URL = ""
        @JvmField var REPAYMENT_CHANNEL_URL = ""
        @JvmField var PAY_COOLS_URL = ""
        @JvmField var SKY_PAY_CODE_URL = ""
        @JvmField var authInfoUrl = ""
        @JvmField var INSTITUTION_LIST_URL = ""
        @JvmField var SUBMIT_PAYMENT_URL = ""
        @JvmField var DATA_ERROR_URL = ""

        /**
         * Computes every URL from EnvConfig.Env.baseUrl and makes the instance. The Application
         * calls it at start, after it has set the base URL.
         */
        @JvmStatic
        fun init() {
            val base = EnvConfig.Env.baseUrl
            // %s is a format slot for the version; for example, String.format(APP_UPDATE_URL,
            // "1.2") gives base/appUpdate?version=1.2.
            APP_UPDATE_URL = "$base/appUpdate?version=%s"
            // The only URL here that ends in a slash.
            OPTION_URL = "$base/option/"
            RETAIN_DATA_URL = "$base/getRetainData"
            UPLOAD_RETAIN_URL = "$base/uploadRetainData"
            SEND_MSG_URL = "$base/sendMsg"
            checkMsgUrl = "$base/checkMsg"
            CHANGE_INFO_URL = "$base/changeInfo"
            LOAN_AGREEMENT_URL = "$base/loanAgreement"
            couponOrderUrl = "$base/couponOrder"
            FUN_PAY_URL = "$base/getFunPayUrl"
            SEND_SMS_CODE = "$base/sendSmsCode"
            APPLY_LOAN_URL = "$base/applyLoan"
            USE_COUPON_URL = "$base/useCoupon"
            REPAYMENT_URL = "$base/getRepayment"
            SIGN_URL = "$base/sign"
            contactUsUrl = "$base/getContactUsData"
            LOAN_HISTORY_URL = "$base/loanHistory"
            URL_REPAYMENT_H5 = "$base/repaymentH5"
            UPLOAD_DATA_JSON_URL = "$base/uploadDataJson"
            UPLOAD_USER_INFORMATION_URL = "$base/uploadUserInformation"
            LOGOUT_URL = "$base/logout"
            PROOF_INFO_URL = "$base/getProofInfo"
            SCHEDULE_URL = "$base/schedule"
            couponUrl = "$base/getCoupon"
            VOICE_CODE_URL = "$base/voiceCode"
            URL_LOAN_DETAIL = "$base/loanDetail"
            PWD_SET_URL = "$base/pwdSet"
            PWD_LOGIN_URL = "$base/pwdLogin"
            REPAYMENT_CHANNEL_URL = "$base/repaymentChannel"
            PAY_COOLS_URL = "$base/payCools"
            SKY_PAY_CODE_URL = "$base/skyPayCode"
            authInfoUrl = "$base/authInfo"
            INSTITUTION_LIST_URL = "$base/getInstitutionList"
            SUBMIT_PAYMENT_URL = "$base/submitPayment"
            DATA_ERROR_URL = "$base/dataError"
            // Made last, so a non-null getInstance means every URL above is already set.
            instance = PeranyoFinanceApi()
        }
    }
}
