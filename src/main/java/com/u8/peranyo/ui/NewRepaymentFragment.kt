/*
 * Builds the repayment screen. It fetches the repayment channel list, adds one card per known
 * channel name into contentLayout, and then wires click listeners onto the views those cards
 * expose. When the fragment becomes visible with a token, it also requests a payment URL for three
 * methods of the last order and stores the bills-payment code and the URLs in fields that the
 * cards and listeners read. Loading dialogs share the ServiceHolder.service slot: any open one is
 * cancelled before a new one is shown, and the slot is cleared when a reply arrives. EventBus
 * login and logout events reload or clear this state between registration in initData and
 * unregistration in onDestroy.
 */
package com.u8.peranyo.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.lzy.okgo.model.HttpParams
import com.pera4u.peso.R
import com.u8.peranyo.base.BaseFragment
import com.u8.peranyo.common.ApiRequest
import com.google.gson.reflect.TypeToken
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.common.UserSession
import com.u8.peranyo.data.ApiResult
import com.u8.peranyo.data.LastOrderBean
import com.u8.peranyo.data.PayCoolInfo
import com.u8.peranyo.data.RepaymentChannelInfo
import com.u8.peranyo.event.LoginSuccessEvent
import com.u8.peranyo.event.LogoutEvent
import ui.dialog.BackKeyListener
import ui.dialog.ServiceHolder
import app.callback.BarcodeCallback
import app.callback.RepaymentClickListener
import app.callback.RepaymentClickListener2
import app.manager.UserSession as OrderManager
import com.u8.peranyo.net.ApiCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.finance.dialog.ProgressDialog

class NewRepaymentFragment : BaseFragment() {

    /**
     * These three values are sent as the "method" parameter by requestPaymentUrl, and the same
     * value, captured in its callback, chooses which field receives the returned URL.
     */
    val billsPaymentChannel = "channel_bills_payment"
    val qrCodeChannel = "channel_qr_code"
    val bankTransferChannel = "channel_bank_transfer"

    /**
     * The view fields stay null until loadChannels builds a card containing them, and loadData
     * binds listeners through safe calls, so a channel missing from the list simply gets no
     * listener.
     */
    var payCoolsContainer: FrameLayout? = null
    var skyPayContainer: FrameLayout? = null
    var dragonPayContainer: FrameLayout? = null
    var funPayContainer: FrameLayout? = null
    var barcodeButton: TextView? = null
    @JvmField
    var qrCodeImage: ImageView? = null
    /**
     * Holds the reference_no of the dragonpay channel from the most recent channel list.
     */
    var dragonPayReference: String? = null
    @JvmField
    var skyPayReference: String? = null
    var skyPayCodeView: TextView? = null
    var dragonPayCodeView: TextView? = null
    var skyPayCopyView: TextView? = null
    var dragonPayCopyView: TextView? = null
    @JvmField
    var payCoolsRepayCode: String? = null
    var payCoolsCodeView: TextView? = null
    var payCoolsCopyView: TextView? = null
    var qrCodeView: TextView? = null
    @JvmField
    var qrCodeUrl: String? = null
    var bankTransferView: TextView? = null
    var bankTransferUrl: String? = null
    var contentLayout: LinearLayout? = null
    /**
     * The text form of the last order's receivable_amount, set when the fragment becomes visible
     * and emptied on logout.
     */
    var receivableAmount: String? = null
    @JvmField
    var lastOrder: LastOrderBean? = null
    var paycoolsUrl: String? = null

    /**
     * Acts only when the fragment becomes visible. Payment URLs are requested only while
     * payCoolsRepayCode is null or empty, so once a bills-payment code has arrived, later visits
     * reuse the stored code and URLs. A logout sets it to "", so the next visit requests all three
     * again.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            if (UserSession.getInstance().hasToken()) {
                // Double-checked locking creates the OrderManager singleton at most once, even if
                // several threads reach this point together.
                if (OrderManager.instance == null) {
                    synchronized(OrderManager::class.java) {
                        if (OrderManager.instance == null) {
                            OrderManager.instance = OrderManager()
                        }
                    }
                }
                // 获取订单是的应还款金额
                OrderManager.instance?.lastOrder?.let {
                    // Runs only when a last order exists; otherwise lastOrder and receivableAmount
                    // keep whatever they held before.
                    lastOrder = it
                    receivableAmount = it.receivable_amount.toString()
                }

                // The three requests are independent, and their replies may arrive in any order;
                // each reply fills only its own field.
                if (payCoolsRepayCode.isNullOrEmpty()) {
                    requestPaymentUrl(billsPaymentChannel)
                    requestPaymentUrl(qrCodeChannel)
                    requestPaymentUrl(bankTransferChannel)
                }
            } else {
                // Without a token only the displayed codes are emptied; the stored codes and URLs
                // are kept.
                skyPayCodeView?.text = ""
                dragonPayCodeView?.text = ""
                payCoolsCodeView?.text = ""
            }
        }
    }

    /**
     * Called at the end of each successful channel load, after the cards exist, so the listeners
     * attach to the newly found views. Each view gets one of the two listener types together with
     * this fragment and an index, and no two of the ten views share the same type and index.
     */
    override fun loadData() {
        payCoolsContainer?.setOnClickListener(RepaymentClickListener2(this, 0))
        qrCodeView?.setOnClickListener(RepaymentClickListener(this, 0))
        bankTransferView?.setOnClickListener(RepaymentClickListener2(this, 1))
        skyPayContainer?.setOnClickListener(RepaymentClickListener(this, 1))
        dragonPayContainer?.setOnClickListener(RepaymentClickListener2(this, 2))
        funPayContainer?.setOnClickListener(RepaymentClickListener(this, 2))
        barcodeButton?.setOnClickListener(RepaymentClickListener2(this, 3))
        skyPayCopyView?.setOnClickListener(RepaymentClickListener(this, 3))
        dragonPayCopyView?.setOnClickListener(RepaymentClickListener2(this, 4))
        payCoolsCopyView?.setOnClickListener(RepaymentClickListener(this, 4))
    }

    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_new_repayment, null, false)
    }

    /**
     * EventBus throws if a subscriber registers twice, so registration is checked first. The
     * channel list is then loaded right away, whether or not a token is present.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        loadChannels()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        contentLayout = view.findViewById(R.id.lin_content)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData, so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each channel list that arrives replaces the channel views in contentLayout, so a second call
     * (a login without a logout before it) shows one set.
     */
    fun loadChannels() {
        // show the loading dialog, replacing any dialog still open
        val dialogContext = context
        // ServiceHolder.service is shared. Any dialog still open is closed first so only one is
        // referenced.
        try {
            ServiceHolder.service?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val keyListener = BackKeyListener.instance
        try {
            // If the context is null, the !! throws inside this try. The dialog is then skipped but
            // the request is still sent.
            ServiceHolder.service = ProgressDialog(dialogContext!!, 0, 2)
            ServiceHolder.service!!.setOnKeyListener(keyListener)
            ServiceHolder.service!!.setCanceledOnTouchOutside(false)
            ServiceHolder.service!!.show()
        } catch (e: Exception) {
            // failures while showing the dialog are ignored
        }
        PeranyoFinanceApi.getInstance()?.run {
            val params = HttpParams()
            params.put("token", UserSession.getInstance().token)

            val builder = ApiRequest.ApiRequestBuilder()
            builder.url = PeranyoFinanceApi.REPAYMENT_CHANNEL_URL
            builder.method = 1
            builder.params = params
            // The anonymous TypeToken subclass keeps the generic List<RepaymentChannelInfo> type
            // at runtime, which erasure would otherwise remove.
            builder.responseType = object : TypeToken<List<RepaymentChannelInfo>>() {}.type
            builder.callback = object : ApiCallback<List<RepaymentChannelInfo>> {
                // Runs only while the host activity exists and is not finishing. It closes the
                // shared dialog, empties the slot so a later caller does not cancel it again, and
                // toasts the error message.
                override fun onFailure(e: Throwable, reason: String?) {
                    if (activity != null && !activity!!.isFinishing) {
                        val dialog = ServiceHolder.service
                        if (dialog != null) {
                            try {
                                dialog.dismiss()
                                // The slot is emptied only after dismiss succeeds; if dismiss
                                // throws, the dialog stays referenced and the next loadChannels
                                // cancels it.
                                ServiceHolder.service = null
                            } catch (e1: Exception) {
                                // failures while dismissing the dialog are ignored
                            }
                        }
                        ToastUtils.showShort(e.message)
                    }
                }

                override fun onSuccess(response: Any?, responseBody: String?) {

                    // Returns before any view is touched, because the cards below are inflated
                    // with the fragment's context.
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    val dialog = ServiceHolder.service
                    if (dialog != null) {
                        try {
                            dialog.dismiss()
                            ServiceHolder.service = null
                        } catch (e: Exception) {
                            // failures while dismissing the dialog are ignored
                        }
                    }
                    val result = response as ApiResult<*>

                    if(result.isSuccess) {
                        // Null data leaves the current cards in place and skips loadData. An empty
                        // list clears every card and shows none.
                        val data = result.data as List<RepaymentChannelInfo>?
                        if (data != null) {
                            // Fields set from an earlier list keep pointing at their removed views
                            // when the new list lacks that channel.
                            contentLayout?.removeAllViews()
                            for (channel in data) {
                                // Cards are added in list order. A channel_name other than the
                                // four matched here adds no card.
                                when (channel.channel_name) {
                                    "paycools" -> {
                                        // The card is inflated with no parent, so its layoutParams
                                        // stay null until addView assigns default LinearLayout
                                        // params. That is why the margin casts come after addView.
                                        // At a density of 2.0, dp2px turns 15dp into 30px and 19dp
                                        // into 38px.
                                        val paycools = LayoutInflater.from(context).inflate(R.layout.view_repayment_paycools, null) as LinearLayout

                                        payCoolsContainer = paycools.findViewById(R.id.fl_pay_cools)
                                        contentLayout?.addView(paycools)
                                        (paycools.layoutParams as LinearLayout.LayoutParams).leftMargin = SizeUtils.dp2px(15.0f)
                                        (paycools.layoutParams as LinearLayout.LayoutParams).rightMargin = SizeUtils.dp2px(15.0f)
                                        (paycools.layoutParams as LinearLayout.LayoutParams).topMargin = SizeUtils.dp2px(19.0f)

                                        payCoolsCodeView = paycools.findViewById(R.id.tv_paycools_pay_code)
                                        // The code's reply may have come before this card was built.
                                        payCoolsCodeView?.text = payCoolsRepayCode
                                        payCoolsCopyView = paycools.findViewById(R.id.tv_paycools_pay_copy)

                                        // The QR-code and bank-transfer buttons live inside the
                                        // paycools card, so they exist only when the list contains
                                        // "paycools".
                                        qrCodeView = paycools.findViewById(R.id.tv_qr_code)

                                        bankTransferView = paycools.findViewById(R.id.tv_bank_transfer)

                                        // If the card has no tv_remark view, continue moves to the
                                        // next channel. Because this is the branch's last step,
                                        // only the remark text is skipped.
                                        val remarkView: TextView? = paycools.findViewById<TextView>(R.id.tv_remark) ?: continue
                                        remarkView?.text = channel.remark

                                    }
                                    "skypay" -> {
                                        val skypay = LayoutInflater.from(context).inflate(R.layout.view_repayment_skypay, null) as LinearLayout

                                        skyPayContainer = skypay.findViewById(R.id.fl_sky_pay)
                                        contentLayout?.addView(skypay)
                                        (skypay.layoutParams as LinearLayout.LayoutParams).leftMargin = SizeUtils.dp2px(15.0f)
                                        (skypay.layoutParams as LinearLayout.LayoutParams).rightMargin = SizeUtils.dp2px(15.0f)
                                        (skypay.layoutParams as LinearLayout.LayoutParams).topMargin = SizeUtils.dp2px(19.0f)

                                        // The barcode button and the QR image come from the skypay
                                        // card, so they are null while no skypay channel has been
                                        // loaded.
                                        barcodeButton = skypay.findViewById(R.id.tv_get_barcode)
                                        qrCodeImage = skypay.findViewById(R.id.iv_code)

                                        skyPayCopyView = skypay.findViewById(R.id.tv_sky_pay_copy)

                                        skyPayCodeView = skypay.findViewById(R.id.tv_sky_pay_code)
                                        // SkyPayAmountAction reads this reference, and a null or
                                        // empty value makes it show the no-orders toast instead of
                                        // sending a request.
                                        skyPayReference = channel.reference_no
                                        skyPayCodeView?.text = channel.reference_no

                                        val remarkView: TextView? = skypay.findViewById<TextView>(R.id.tv_remark) ?: continue
                                        remarkView?.text = channel.remark

                                    }
                                    "dragonpay" -> {
                                        val dragonpay = LayoutInflater.from(context).inflate(R.layout.view_repayment_dragonpay, null) as LinearLayout

                                        dragonPayContainer = dragonpay.findViewById(R.id.fl_dragon_pay)
                                        contentLayout?.addView(dragonpay)
                                        (dragonpay.layoutParams as LinearLayout.LayoutParams).leftMargin = SizeUtils.dp2px(15.0f)
                                        (dragonpay.layoutParams as LinearLayout.LayoutParams).rightMargin = SizeUtils.dp2px(15.0f)
                                        (dragonpay.layoutParams as LinearLayout.LayoutParams).topMargin = SizeUtils.dp2px(19.0f)

                                        dragonPayCopyView = dragonpay.findViewById(R.id.tv_dragon_pay_copy)

                                        dragonPayCodeView = dragonpay.findViewById(R.id.tv_dragon_pay_code)
                                        dragonPayReference = channel.reference_no
                                        dragonPayCodeView?.text = channel.reference_no

                                        val remarkView: TextView? = dragonpay.findViewById<TextView>(R.id.tv_remark) ?: continue
                                        remarkView?.text = channel.remark

                                    }
                                    "funpay" -> {
                                        // The funpay card's root is itself the container; it has
                                        // no code or copy view, only the click target.
                                        val funPay = LayoutInflater.from(context).inflate(R.layout.view_repayment_funpay, null) as FrameLayout
                                        funPayContainer = funPay
                                        contentLayout?.addView(funPay)
                                        // the view sits in a LinearLayout, so it carries LinearLayout params
                                        (funPayContainer?.layoutParams as LinearLayout.LayoutParams).leftMargin = SizeUtils.dp2px(15.0f)
                                        (funPayContainer?.layoutParams as LinearLayout.LayoutParams).rightMargin = SizeUtils.dp2px(15.0f)
                                        (funPayContainer?.layoutParams as LinearLayout.LayoutParams).topMargin = SizeUtils.dp2px(19.0f)
                                    }
                                }
                            }

                            // Listeners are bound once every card in this list has been built and
                            // its view fields are set.
                            loadData()
                        }
                    } else {
                        // A non-success reply only shows its message; the existing cards stay on
                        // screen.
                        ToastUtils.showShort(result.msg)
                    }
                }
            }
            builder.execute()
        }
    }

    /**
     * Posts the token, the last order's id and the method name. With no last order, orderId is
     * null, and toString() sends the text "null".
     */
    fun requestPaymentUrl(method: String) {
        if (OrderManager.instance == null) {
            synchronized(OrderManager::class.java) {
                if (OrderManager.instance == null) {
                    OrderManager.instance = OrderManager()
                }
            }
        }
        val orderId: Long? = OrderManager.instance?.lastOrder?.id

        PeranyoFinanceApi.getInstance()?.run {
            val callback = object : ApiCallback<PayCoolInfo> {
                // Works only while the activity is alive. Nothing is stored unless the reply data
                // carries a non-null url; for bills payment, the repay_code is stored and shown
                // alongside it.
                override fun onSuccess(response: Any?, tag: String?) {
                    val result = response as ApiResult<*>?

                    if (activity != null && !activity!!.isFinishing) {
                        if(result!!.isSuccess) {
                            (result.data as PayCoolInfo?)?.url?.let {
                                when (method) {
                                    billsPaymentChannel -> {
                                        payCoolsRepayCode = (result.data as PayCoolInfo?)?.repay_code
                                        // If the paycools card has not been built yet, the view is
                                        // null; loadChannels copies the stored code into the card
                                        // when it is created.
                                        payCoolsCodeView?.text = payCoolsRepayCode

                                        paycoolsUrl = it
                                    }
                                    qrCodeChannel -> qrCodeUrl = it
                                    bankTransferChannel -> {
                                        bankTransferUrl = it
                                    }
                                }
                            }

                        } else {
                            ToastUtils.showShort(result.msg)
                        }
                    }
                }

                // A failed request only shows its message; the fields for that method keep their
                // previous values.
                override fun onFailure(e: Throwable, tag: String?) {
                    if (activity != null && !activity!!.isFinishing) {
                        ToastUtils.showShort(e.message)
                    }
                }
            }

            val params = HttpParams()
            params.put("token", UserSession.getInstance().token)
            params.put("order_id", orderId.toString())
            params.put("method", method)
            val builder = ApiRequest.ApiRequestBuilder()
            builder.url = PeranyoFinanceApi.PAY_COOLS_URL
            builder.method = 2
            builder.params = params
            builder.responseType = PayCoolInfo::class.java
            builder.callback = callback
            builder.execute()
        }

    }

    /**
     * EventBus delivers this on the main thread. A login rebuilds the channel cards; payment URLs
     * are requested on the next visibility change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSuccessEvent) {
        loadChannels()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        // Emptying the repay code to "" makes onVisibilityChanged request all three URLs again
        // after the next login. The SkyPay and DragonPay references and paycoolsUrl are left as
        // they are.
        payCoolsRepayCode = ""
        qrCodeUrl = ""
        bankTransferUrl = ""
        receivableAmount = ""
        skyPayCodeView?.text = ""
        dragonPayCodeView?.text = ""
        payCoolsCodeView?.text = ""
        lastOrder = null
        contentLayout?.removeAllViews()
    }

    /**
     * Implements Function1<Double, Unit>, so an instance can be passed wherever a Kotlin (Double)
     * -> Unit lambda is expected. It acts on the fragment it holds.
     */
    class SkyPayAmountAction(private val fragment: NewRepaymentFragment) : Function1<Double, Unit> {
        override fun invoke(amount: Double) {

            // The amount is sent in Double.toString form, so 1500.0 becomes "1500.0" and
            // 10000000.0 becomes "1.0E7".
            val amountStr = amount.toString()

            // The reference check comes before the dialog, so a missing reference shows only the
            // toast.
            if (TextUtils.isEmpty(fragment.skyPayReference)) {
                ToastUtils.showShort(fragment.resources.getString(R.string.repayment_no_orders))
                return
            }

            // show the loading dialog, replacing any dialog still open
            val dialogContext = fragment.context
            // The same dialog replacement as in loadChannels: the open dialog is cancelled, and a
            // new one is stored in the shared slot and shown.
            try {
                ServiceHolder.service?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val keyListener = BackKeyListener.instance
            try {
                ServiceHolder.service = ProgressDialog(dialogContext!!, 0, 2)
                ServiceHolder.service!!.setOnKeyListener(keyListener)
                ServiceHolder.service!!.setCanceledOnTouchOutside(false)
                ServiceHolder.service!!.show()
            } catch (e: Exception) {
                // failures while showing the dialog are ignored
            }

            // The request carries the token, the amount text and the SkyPay reference. The reply
            // is handed to a BarcodeCallback built with the fragment.
            PeranyoFinanceApi.getInstance()?.run {
                val params = HttpParams()
                params.put("token", UserSession.getInstance().token)
                params.put("amount", amountStr)
                params.put("reference_no", fragment.skyPayReference)

                val builder = ApiRequest.ApiRequestBuilder()
                builder.url = PeranyoFinanceApi.SKY_PAY_CODE_URL
                builder.method = 2
                builder.params = params
                builder.responseType = String::class.java
                builder.callback = BarcodeCallback(fragment)
                builder.execute()
            }

        }
    }

    companion object {
        const val REQUEST_FLAG_DEFAULT = 0x00
    }
}
