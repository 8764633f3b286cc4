/*
 * Runs the loan signing screen, where the user picks an amount on a seek bar, a term, an optional
 * coupon and a withdrawal account, agrees to the statement and then continues. loadData fetches
 * the user's loan settings, which set the seek bar bounds, fill the term lists and seed
 * selectedAmount, loanTerm, loanCode and productCode. requestLoanSchedule reads those fields, plus
 * selectedCoupon, each time the amount, term or coupon changes, and writes the fees and due dates
 * it gets back. Every request first cancels the dialog held in ServiceHolder.service and shows a
 * new one there, and the callback that returns dismisses whatever that slot holds. Schedule
 * requests carry a null loanCode and productCode until the init-user call has succeeded.
 */
package com.u8.peranyo.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.AccountListCallback
import app.callback.CheckedChangeHandler
import app.callback.ClickHandler
import app.callback.CouponListCallback
import app.callback.SignAgreementSpan
import app.callback.SignPositionCallback
import app.callback.SignStepInfoCallback
import app.finance.dialog.ProgressDialog
import app.finance.dialog.RetainDialog
import app.listener.SoftInputListener
import logging.Logger
import app.manager.OptionPicker
import app.manager.UserSession
import com.u8.peranyo.net.ApiCallback
import com.gyf.immersionbar.ImmersionBar
import butterknife.BindView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.u8.peranyo.common.ClickGuard
import com.lzy.okgo.model.HttpParams
import com.pera4u.peso.R
import com.u8.peranyo.adapter.LoanTermAdapter
import com.u8.peranyo.base.BaseActivity
import com.u8.peranyo.common.ApiRequest
import com.u8.peranyo.common.DeviceInfo
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.data.ApiResult
import com.u8.peranyo.data.CouponDetailInfo
import com.u8.peranyo.data.InitUserBean
import com.u8.peranyo.data.LoanTermBean
import com.u8.peranyo.data.OptionType
import com.u8.peranyo.data.ScheduleCalc
import com.u8.peranyo.event.AddAccountEvent
import com.u8.peranyo.widget.AccountListCallback as AccountDialogCallback
import com.u8.peranyo.widget.ChooseAccountDialog
import com.u8.peranyo.widget.InputTextLayout
import com.u8.peranyo.widget.LoanTermPop
import com.u8.peranyo.widget.SpinnerWindow
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.dialog.BackKeyListener
import ui.dialog.LoanTextFormatter
import ui.dialog.ServiceHolder

/**
 * One onClick handles every view that initViews registers with this activity, dispatching on the
 * view id; onBackPressed goes through it too.
 */
class SignActivity : BaseActivity(), View.OnClickListener {

    @BindView(R.id.view_root)
    lateinit var rootView: View

    @BindView(R.id.tv_amount_max)
    lateinit var tvMax: TextView

    @BindView(R.id.tv_amount_min)
    lateinit var tvMin: TextView

    @BindView(R.id.rv_two_installments)
    lateinit var rvTwoInstallments: RecyclerView

    @BindView(R.id.rv_loan_term)
    lateinit var rvLoanTerm: RecyclerView

    @BindView(R.id.checkbox)
    lateinit var mCheckBox: CheckBox

    @BindView(R.id.iv_back)
    lateinit var mIvBack: ImageView

    @BindView(R.id.tv_loan_amount_max)
    lateinit var tvMaxAccount: TextView

    @BindView(R.id.tv_loan_amount)
    lateinit var mTvLoanAmount: TextView

    @BindView(R.id.tv_loan_term)
    lateinit var mTvLoanTerm: TextView

    @BindView(R.id.tv_service_fee)
    lateinit var mTvServiceFee: TextView

    @BindView(R.id.tv_withdrawal_fee)
    lateinit var mTvWithdrawalFee: TextView

    @BindView(R.id.tv_actual_payment_amount)
    lateinit var mTvActuallyPayAmount: TextView

    @BindView(R.id.tv_due_date)
    lateinit var mTvDueDate: TextView

    @BindView(R.id.tv_due_amount)
    lateinit var mTvDueAmount: TextView

    @BindView(R.id.tv_due_date_second)
    lateinit var mTvDueDateSecond: TextView

    @BindView(R.id.tv_due_amount_second)
    lateinit var mTvDueAmountSecond: TextView

    @BindView(R.id.tv_withdrawal_account)
    lateinit var mTvWithdrawalAccount: TextView

    @BindView(R.id.tv_loan_amount_error)
    lateinit var mTvLoanAmountError: TextView

    @BindView(R.id.input_contact_time)
    lateinit var inputContactTime: InputTextLayout

    @BindView(R.id.input_coupon)
    lateinit var inputCoupon: InputTextLayout

    @BindView(R.id.tv_continue)
    lateinit var mTvContinue: TextView

    /**
     * Nullable rather than lateinit, so the layout may lack this view; initViews attaches its
     * listener only through a safe call.
     */
    @JvmField
    @BindView(R.id.iv_contact_us)
    var ivContactUs: ImageView? = null

    @BindView(R.id.tv_change)
    lateinit var mTvChange: TextView

    @BindView(R.id.iv_loan_term)
    lateinit var mIvLoanTerm: ImageView

    @BindView(R.id.seek_bar)
    lateinit var mSeekbar: SeekBar

    @BindView(R.id.tv_statement)
    lateinit var mTvStatement: TextView

    /**
     * Money per seek bar step: progress p stands for minAmount + p * amountStep. Set from the
     * init-user response.
     */
    var amountStep: Long = 0
    /**
     * Number of steps between minAmount and maxAmount, computed with integer division; for example
     * min 1000, max 5000 and step 500 give 8.
     */
    var seekMax = 0
    /**
     * Last progress seen by onProgressChanged; onStopTrackingTouch reads it to choose between a
     * new schedule request and the error text.
     */
    var seekProgress = 0

    var minAmount: Long = 0
    var maxAmount: Long = 0


    /**
     * Amount sent with every schedule request. loadData sets it to maxAmount, and the seek bar
     * updates it as the thumb moves.
     */
    @JvmField
    var selectedAmount: Long = 0

    /**
     * Both codes come from the init-user response and go unchanged into every schedule request.
     */
    var loanCode: String? = null
    var productCode: String? = null

    /**
     * 分期还款的列表
     */
    val loanTermList = ArrayList<LoanTermBean?>()

    /**
     * 所有期数全部还款
     */
    val fullLoanTermList = ArrayList<LoanTermBean?>()

    /**
     * Assigned only when the matching list in the response is non-empty; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loanTermAdapter: LoanTermAdapter
    lateinit var fullLoanTermAdapter: LoanTermAdapter

    /**
     * Term sent with schedule requests. While it is null or empty, refreshContinueButton returns
     * false and Continue does nothing.
     */
    @JvmField
    var loanTerm: String? = null

    /**
     * A null value means no coupon, and then the schedule request leaves out coupon_id.
     */
    @JvmField
    var selectedCoupon: CouponDetailInfo? = null
    /**
     * The spinner lists these coupons' titles in the same order, so a picked position indexes
     * straight back into this list.
     */
    @JvmField
    val couponList = ArrayList<CouponDetailInfo>()

    override fun getLayoutId(): Int
        = R.layout.activity_sign

    /**
     * Starts three requests in a row: the user's loan settings, the effective coupons and the step
     * info, with a loading dialog shown before the first and the last.
     */
    override fun loadData() {
        try {
            // ServiceHolder.service holds one loading dialog at a time. Any previous one is
            // cancelled before the new one replaces it. Exceptions are swallowed so a dialog
            // failure never stops the request that follows.
            ServiceHolder.service?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val keyListener = BackKeyListener.instance
        try {
            val loadingDialog = ProgressDialog(this)
            ServiceHolder.service = loadingDialog
            loadingDialog.setOnKeyListener(keyListener)
            ServiceHolder.service!!.setCanceledOnTouchOutside(false)
            ServiceHolder.service!!.show()
        } catch (e: Exception) {
        }

        // The response callback is what fills the screen state; nothing below in loadData waits
        // for it.
        val api = PeranyoFinanceApi.getInstance()!!
        api.getInitUser(object : ApiCallback<InitUserBean?> {
            override fun onSuccess(result: Any?, responseStr: String?) {
                // Unchecked cast to ApiResult<InitUserBean?>; a null result makes the next
                // non-null assertion throw.
                val response = result as ApiResult<InitUserBean?>?
                // Whichever callback returns first dismisses the dialog currently in
                // ServiceHolder.service and clears the slot. That dialog may be the one shown for a
                // later request.
                val loadingDialog = ServiceHolder.service
                if (loadingDialog != null) {
                    try {
                        loadingDialog.dismiss()
                        ServiceHolder.service = null
                    } catch (e: Exception) {
                    }
                }

                if (response!!.isSuccess) {
                    val mInitUser = response.data

                    // Stores the settings in the shared session so other code can read them after
                    // this call.
                    val userSession = UserSession.getInstance()!!
                    userSession.initUser = mInitUser

                    val mEmail = mInitUser!!.email


                    // These three values drive the seek bar mapping and the amount labels.
                    amountStep = mInitUser.amountStep
                    minAmount = mInitUser.minAmount
                    maxAmount = mInitUser.maxAmount

                    tvMin.text = "From $minAmount"
                    tvMax.text = "to $maxAmount"

                    // Dividing by amountStep needs a non-zero step; zero throws
                    // ArithmeticException. Starting at seekMax puts the thumb on maxAmount, which
                    // matches selectedAmount being set to maxAmount below.
                    seekMax = ((maxAmount - minAmount) / amountStep).toInt()
                    mSeekbar.max = seekMax
                    mSeekbar.keyProgressIncrement = 1
                    mSeekbar.progress = seekMax

                    // With one fixed amount there is nothing to slide, so the bar is drawn full
                    // and disabled. Both seek listeners return early in this case, so
                    // selectedAmount stays at maxAmount.
                    if (minAmount == maxAmount) {
                        mSeekbar.max = 100
                        mSeekbar.progress = 100
                        mSeekbar.isEnabled = false
                    }

                    // The first term is marked selected before the copy, and the list holds those
                    // same objects, so the adapter draws it highlighted.
                    if (!mInitUser.loanTerms.isNullOrEmpty()) {
                        loanTermList.clear()
                        mInitUser.loanTerms!![0]!!.isSelected = true
                        loanTermList.addAll(mInitUser.loanTerms!!)

                        loanTermAdapter = LoanTermAdapter(R.layout.item_loan_term, loanTermList)
                        rvTwoInstallments.layoutManager = LinearLayoutManager(this@SignActivity, LinearLayoutManager.HORIZONTAL, false)
                        rvTwoInstallments.adapter = loanTermAdapter
                        // A tap clears every selected flag, marks the tapped item, updates the
                        // term label and asks for a new schedule for the current amount.
                        loanTermAdapter.setOnItemClickListener { _, _, position ->

                            //全部置为不选中状态
                            for (item in loanTermList) {
                                item?.isSelected = false
                            }

                            val item = loanTermList[position]!!
                            loanTerm = item.loanTerm.toString()
                            mTvLoanTerm.text = loanTerm + getString(R.string.loan_term_unit)

                            item.isSelected = true
                            // Scrolls back to the first item after each pick.
                            rvTwoInstallments.scrollToPosition(0)
                            loanTermAdapter.notifyDataSetChanged()
                            requestLoanSchedule(selectedAmount.toString(), loanTerm)
                        }
                    }
                    // This list is only displayed; the shown code attaches no click listener to
                    // it.
                    if (!mInitUser.fullLoanTerms.isNullOrEmpty()) {
                        fullLoanTermList.clear()
                        mInitUser.fullLoanTerms!![0]!!.isSelected = true
                        fullLoanTermList.addAll(mInitUser.fullLoanTerms!!)

                        fullLoanTermAdapter = LoanTermAdapter(R.layout.item_loan_term, fullLoanTermList)
                        rvLoanTerm.layoutManager = LinearLayoutManager(this@SignActivity, LinearLayoutManager.HORIZONTAL, false)
                        rvLoanTerm.adapter = fullLoanTermAdapter
                    }

                    /*自动更新账户为最大金额*/
                    val maxString = mInitUser.maxAmount.toString()
                    tvMaxAccount.text = maxString + " " + StringUtils.getString(R.string.money_unit)
                    selectedAmount = mInitUser.maxAmount
                    // The starting term comes from minLoanTerms, not from the item highlighted in
                    // loanTerms.
                    loanTerm = mInitUser.minLoanTerms.toString()

                    loanCode = mInitUser.loanCode
                    productCode = mInitUser.productCode

                    // The first schedule is fetched for the maximum amount, the same value as
                    // selectedAmount.
                    requestLoanSchedule(maxString, loanTerm)

                    val apiAccount = PeranyoFinanceApi.getInstance()!!
                    // AccountListCallback receives the account list for this activity.
                    apiAccount.getAccountList(AccountListCallback(this@SignActivity))

                    // Runs before the user can have ticked the box, so it normally leaves Continue
                    // gray.
                    refreshContinueButton()

                } else {
                    ToastUtils.showShort(response.msg)
                }
            }

            // On failure the screen keeps its placeholders and only a toast explains why.
            override fun onFailure(throwable: Throwable, errorMsg: String?) {
                val loadingDialog = ServiceHolder.service
                if (loadingDialog != null) {
                    try {
                        loadingDialog.dismiss()
                        ServiceHolder.service = null
                    } catch (e: Exception) {
                    }
                }
                ToastUtils.showShort(throwable.message)
            }
        })

        //优惠券
        PeranyoFinanceApi.getInstance()!!.getMyEffectiveCoupon(CouponListCallback(this))

        // This runs right after getInitUser was sent, so it cancels the dialog shown for that
        // request and puts the step-info dialog in its place.
        try {
            ServiceHolder.service?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val stepKeyListener = BackKeyListener.instance
        try {
            val loadingDialog = ProgressDialog(this)
            ServiceHolder.service = loadingDialog
            loadingDialog.setOnKeyListener(stepKeyListener)
            ServiceHolder.service!!.setCanceledOnTouchOutside(false)
            ServiceHolder.service!!.show()
        } catch (e: Exception) {
        }
        // Step info for "AUTH_SIGN" is handled by SignStepInfoCallback.
        PeranyoFinanceApi.getInstance()!!.getStepInfo("AUTH_SIGN", SignStepInfoCallback(this))
    }

    /**
     * Each listener set to this activity is handled in onClick, behind its 500 ms click guard.
     */
    override fun initViews() {
        mIvBack.setOnClickListener(this)
        mTvChange.setOnClickListener(this)
        mTvContinue.setOnClickListener(this)
        mIvLoanTerm.setOnClickListener(this)
        inputCoupon.setOnClickListener(this)
        inputContactTime.setOnClickListener(this)

        // The label and selectedAmount follow the thumb live, but the schedule is fetched only
        // when the finger lifts, so dragging sends no requests.
        mSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // With a fixed amount the bar is disabled and selectedAmount must stay at
                // maxAmount.
                if (minAmount == maxAmount) {
                    return
                }
                seekProgress = progress
                // Example with min 1000 and step 500: progress 3 gives 3 * 500 + 1000 = 2500,
                // shown as "2,500".
                mTvLoanAmount.text = if (progress <= seekMax) {
                    selectedAmount = progress * amountStep + minAmount
                    // The pattern ",###" groups thousands with commas and drops decimals;
                    // Locale.CHINA fixes the comma as the grouping mark.
                    val decimalFormat = NumberFormat.getInstance(Locale.CHINA) as DecimalFormat
                    decimalFormat.applyPattern(",###")
                    "${decimalFormat.format(selectedAmount)} ${StringUtils.getString(R.string.money_unit)}"
                } else {
                    // This branch shows the computed figure but caps selectedAmount at maxAmount,
                    // so a later request never goes past the maximum.
                    val extraAmount = progress * amountStep + minAmount
                    selectedAmount = maxAmount
                    val decimalFormat = NumberFormat.getInstance(Locale.CHINA) as DecimalFormat
                    decimalFormat.applyPattern(",###")
                    "${decimalFormat.format(extraAmount)} ${StringUtils.getString(R.string.money_unit)}"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Fires once per drag, when the finger lifts.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (minAmount == maxAmount) {
                    return
                }

                if (seekProgress <= seekMax) {
                    mTvLoanAmountError.visibility = View.INVISIBLE
                    //重新请求数据
                    requestLoanSchedule(selectedAmount.toString(), loanTerm)
                } else {
                    // While this error is visible, Continue returns early in onClick.
                    mTvLoanAmountError.text = String.format(resources.getString(R.string.loan_amount_error), maxAmount.toString())
                    mTvLoanAmountError.visibility = View.VISIBLE
                }
            }
        })

        // The checkbox state is also read directly by refreshContinueButton and the Continue
        // branch.
        mCheckBox.setOnCheckedChangeListener(CheckedChangeHandler(this, 1))

        // Registered against the activity and removed by window in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, SoftInputListener.instance)

        // The safe call skips this when the contact view is not in the layout.
        ivContactUs?.setOnClickListener(ClickHandler(this, 8))
    }

    /**
     * Draws the screen under a status bar with the translate color resource and dark status icons.
     */
    override fun setupStatusBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.translate)
        statusBar.fitsSystemWindows(false)
        statusBar.statusBarDarkFont(true, 0.2f)
        statusBar.init()
    }

    override fun initSensors() {
        // Registering the same subscriber twice makes EventBus throw, so registration happens only
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val agreementIntro = getString(R.string.sign_agreement1)
        val agreementTitle = getString(R.string.sign_agreement2)

        // The statement is the intro followed by the agreement title, and only the title range
        // gets the span. For example, a 20-character intro and a 10-character title give the range
        // 20 to 30.
        val text = agreementIntro + agreementTitle
        val spText = SpannableString(text)
        val span = SignAgreementSpan(this)

        // Only the agreement title in the statement is clickable.
        val start = agreementIntro.length
        val end = agreementIntro.length + agreementTitle.length

        try {
            // Any failure from setSpan is swallowed, and the text is shown without the span.
            spText.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        } catch (e: Exception) {
        }

        mTvStatement.text = spText
        // The transparent highlight hides the tap background, and LinkMovementMethod is what sends
        // taps in a TextView to clickable spans.
        mTvStatement.highlightColor = Color.TRANSPARENT
        mTvStatement.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * @param loanAmount 借款金额
     * @param loanTerm   借款期限
     */
    fun requestLoanSchedule(loanAmount: String?, loanTerm: String?) {
        // Fetches the fees and repayment plan for the given amount and term and the selected
        // coupon, and shows them. Callers pass the amount as a string.
        try {
            ServiceHolder.service?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val keyListener = BackKeyListener.instance
        try {
            val loadingDialog = ProgressDialog(this)
            ServiceHolder.service = loadingDialog
            loadingDialog.setOnKeyListener(keyListener)
            ServiceHolder.service!!.setCanceledOnTouchOutside(false)
            ServiceHolder.service!!.show()
        } catch (e: Exception) {
        }

        // -1 marks "no coupon", and then coupon_id is left out of the params. A selected coupon
        // with a null coupon_id throws here.
        var couponId: Long = -1
        if (selectedCoupon != null) {
            couponId = selectedCoupon!!.coupon_id!!
        }

        PeranyoFinanceApi.getInstance()!!
        val callback = object : ApiCallback<ScheduleCalc?> {

            // Returns before touching any view when the activity is finishing.
            override fun onSuccess(result: Any?, responseStr: String?) {
                val response = result as ApiResult<ScheduleCalc?>?
                if (this@SignActivity.isFinishing) {
                    return
                }

                val loadingDialog = ServiceHolder.service
                if (loadingDialog != null) {
                    try {
                        loadingDialog.dismiss()
                        ServiceHolder.service = null
                    } catch (e: Exception) {
                    }
                }

                // The plan must have at least two entries, since indexes 0 and 1 are both read;
                // fewer entries throw.
                if (response!!.isSuccess) {
                    val info = response.data

                    mTvLoanAmount.text = LoanTextFormatter.formatThousands(info!!.loan_amount) + " " + StringUtils.getString(R.string.money_unit)
                    mTvLoanTerm.text = "${info.loan_days}${getString(R.string.loan_term_unit)}"
                    mTvServiceFee.text = "${LoanTextFormatter.formatDecimal(info.service_charge)} ${StringUtils.getString(R.string.money_unit)}"
                    mTvWithdrawalFee.text = "${LoanTextFormatter.formatDecimal(info.withdrawalServiceCharge)} ${StringUtils.getString(R.string.money_unit)}"

                    mTvActuallyPayAmount.text = "${LoanTextFormatter.formatDecimal(info.actualAmount)} ${StringUtils.getString(R.string.money_unit)}"

                    mTvDueDate.text = LoanTextFormatter.formatDate(info.repaymentPlans!![0]!!.repayDate)
                    mTvDueAmount.text = "${LoanTextFormatter.formatDecimal(info.period_amount)} ${StringUtils.getString(R.string.money_unit)}"

                    mTvDueDateSecond.text = LoanTextFormatter.formatDate(info.repaymentPlans!![1]!!.repayDate)
                    // The second amount has no currency unit and is struck through. Assigning
                    // paint.flags replaces all earlier paint flags with these two.
                    mTvDueAmountSecond.text = "${LoanTextFormatter.formatDecimal(info.repaymentPlans!![1]!!.repayAmount)} "
                    mTvDueAmountSecond.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                } else {
                    ToastUtils.showShort(response.msg)
                }
            }

            override fun onFailure(throwable: Throwable, errorMsg: String?) {
                if (this@SignActivity.isFinishing) {
                    return
                }
                val loadingDialog = ServiceHolder.service
                if (loadingDialog != null) {
                    try {
                        loadingDialog.dismiss()
                        ServiceHolder.service = null
                    } catch (e: Exception) {
                    }
                }
                ToastUtils.showShort(throwable.message)
            }
        }

        // Amount, term and the two codes are always sent, and the coupon only when one is picked.
        val params = HttpParams()
        if (couponId != -1L) {
            params.put("coupon_id", couponId)
        }
        params.put("loanAmt", loanAmount)
        params.put("loanCode", loanCode)
        params.put("loanDay", loanTerm)
        params.put("productCode", productCode)
        // The token comes from com.u8.peranyo.common.UserSession, not the app.manager.UserSession
        // used in loadData.
        params.put("token", com.u8.peranyo.common.UserSession.getInstance().token)
        val request = ApiRequest.ApiRequestBuilder()
        request.url = PeranyoFinanceApi.SCHEDULE_URL
        request.method = 2
        request.params = params
        // The response is parsed into ScheduleCalc and passed to the callback above.
        request.responseType = ScheduleCalc::class.java
        request.callback = callback
        request.execute()
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        // A click within 500 ms of the last one is dropped, and lastClickTime updates even then.
        // Taps at 0, 400 and 800 ms therefore run only the first. The time lives in ClickGuard, so
        // clicks handled elsewhere through it also count.
        val nowTime = System.currentTimeMillis()
        val isFastClick = nowTime - ClickGuard.lastClickTime <= 500
        ClickGuard.lastClickTime = nowTime
        if (isFastClick) return

        when (v.id) {
            // Back does not close at once; the activity finishes only when RetainDialog calls its
            // finish callback.
            R.id.iv_back -> {
                val retainDialog = RetainDialog(this)
                retainDialog.loadRetainData(6)
                retainDialog.setOnFinish { finish() }
            }
            R.id.tv_change -> {
                val chooseAccountDialog = ChooseAccountDialog(this@SignActivity)
                chooseAccountDialog.accountSelectListener = object : ChooseAccountDialog.AccountSelectListener {
                    // Accounts of five or more characters show only their last four, so
                    // "09171234567" appears as "**** 4567". Shorter ones are shown in full.
                    override fun onAccountSelected(account: String?) {
                        var number = account
                        if (!TextUtils.isEmpty(number)) {
                            if (number!!.length >= 5) {
                                number = "**** " + number.substring(number.length - 4)
                            }
                        }
                        mTvWithdrawalAccount.text = number
                    }
                }
                chooseAccountDialog.show()

                // The loading dialog uses the account dialog's context so it appears over it; a
                // null context throws.
                val dialogContext = chooseAccountDialog.context
                try {
                    ServiceHolder.service?.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val keyListener = BackKeyListener.instance
                try {
                    val loadingDialog = ProgressDialog(dialogContext!!)
                    ServiceHolder.service = loadingDialog
                    loadingDialog.setOnKeyListener(keyListener)
                    ServiceHolder.service!!.setCanceledOnTouchOutside(false)
                    ServiceHolder.service!!.show()
                } catch (e: Exception) {
                }
                // The account list fills chooseAccountDialog through its own callback.
                PeranyoFinanceApi.getInstance()!!.getAccountList(AccountDialogCallback(chooseAccountDialog))
            }

            R.id.iv_loan_term -> {
                val loanTermPop = LoanTermPop(this)
                // The pop-up gets a copy of the installment terms, and a picked position maps back
                // into loanTermList. This path does not change any item's selected flag.
                val loanTerms: List<LoanTermBean?>? = loanTermList
                if (loanTerms != null) {
                    loanTermPop.loanTerms.clear()
                    loanTermPop.loanTerms.addAll(loanTerms)

                    loanTermPop.adapter?.notifyDataSetChanged()
                }
                loanTermPop.onItemSelectedListener = { position: Int ->
                    val item = loanTermList[position]
                    loanTerm = item!!.loanTerm.toString()
                    mTvLoanTerm.text = loanTerm + getString(R.string.loan_term_unit)
                    requestLoanSchedule(selectedAmount.toString(), loanTerm)
                }

                // The pop-up window resizes rather than being covered when the keyboard opens.
                loanTermPop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                loanTermPop.showAsDropDown(mIvLoanTerm, 0, 0)
            }

            R.id.input_coupon -> {
                // The popup height is 279 dp converted to pixels.
                val spinnerWindow = SpinnerWindow(this)
                // SizeUtils.dp2px(279f) gives the popup height for a value of 279.
                spinnerWindow.height = SizeUtils.dp2px(279f)
                val list = ArrayList<String?>()
                for (bean in couponList) {
                    list.add(bean.title)
                }
                spinnerWindow.setItems(list)
                spinnerWindow.setTitle("Choose coupon")
                spinnerWindow.setOnItemSelected { position ->
                    selectedCoupon = couponList[position]
                    inputCoupon.setText(selectedCoupon!!.title)

                    // Coupons whose coupon_type is 1 show no right text. For the others,
                    // used_amount is cut at the decimal point and grouped, so "1500.0" becomes
                    // "1,500". If parsing fails, the raw string is shown and the error is logged.
                    inputCoupon.setRightText(
                        if (selectedCoupon!!.coupon_type == null || selectedCoupon!!.coupon_type != 1) {
                            var usedAmount = selectedCoupon!!.used_amount.toString()
                            if (!TextUtils.isEmpty(usedAmount)) {
                                try {
                                    // drop the decimal part before grouping the digits
                                    if (usedAmount.contains(".")) {
                                        usedAmount = usedAmount.substring(0, usedAmount.indexOf("."))
                                    }
                                    val num: Long = java.lang.Long.valueOf(usedAmount)
                                    val decimalFormat = NumberFormat.getInstance(Locale.CHINA) as DecimalFormat
                                    decimalFormat.applyPattern(",###")
                                    usedAmount = decimalFormat.format(num)
                                } catch (e: Exception) {
                                    Logger.log(Log.ERROR, e.message)
                                }
                            }
                            "$usedAmount ${StringUtils.getString(R.string.money_unit)}"
                        } else ""
                    )
                    // The schedule is fetched again so the fees reflect the coupon.
                    requestLoanSchedule(selectedAmount.toString(), loanTerm)
                }
                spinnerWindow.show(inputCoupon)
            }

            // Continue needs the box ticked, no amount error on screen and a non-empty term,
            // checked in that order. Only the first gate shows a toast.
            R.id.tv_continue -> {
                if (!mCheckBox.isChecked) {
                    ToastUtils.showShort(R.string.sign_no_checked)
                    return
                }
                if (mTvLoanAmountError.visibility == View.VISIBLE) {
                    return
                }
                if (!refreshContinueButton()) {
                    return
                }

                // The location must be a "latitude,longitude" string with exactly two parts;
                // anything else, including an empty string, sends nothing.
                val locationInfo = DeviceInfo.instance!!
                val locationStr = locationInfo.getLocationString()

                if (!TextUtils.isEmpty(locationStr)) {
                    val locations = locationStr.split(",".toRegex()).toTypedArray()
                    if (locations.size == 2) {
                        val latitude = locations[0]
                        val longitude = locations[1]
                        val postData: String

                        // Real coordinates are sent only when neither part is "0.0"; otherwise
                        // fixed fallback coordinates are posted.
                        if (("0.0" != latitude && "0.0" != longitude)) {
                            // The JSON body is built by string interpolation, in the order
                            // longitude then latitude.
                            postData = "{\"longitude\":\"$longitude\",\"latitude\":\"$latitude\"}"
                        } else {
                            postData = "{\"longitude\":\"100.000000\",\"latitude\":\"10.000000\"}"
                        }
                        try {
                            ServiceHolder.service?.cancel()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val keyListener = BackKeyListener.instance
                        try {
                            val loadingDialog = ProgressDialog(this)
                            ServiceHolder.service = loadingDialog
                            loadingDialog.setOnKeyListener(keyListener)
                            ServiceHolder.service!!.setCanceledOnTouchOutside(false)
                            ServiceHolder.service!!.show()
                        } catch (e: Exception) {
                        }

                        // SignPositionCallback gets the real parts, even when the fallback pair
                        // was posted.
                        PeranyoFinanceApi.getInstance()!!.postSignLocation(postData, SignPositionCallback(this, longitude, latitude))
                    }
                }
            }

            R.id.input_contact_time -> {
                // OptionPicker shows the contact time options for this field.
                val optionPicker = OptionPicker.getInstance()!!
                optionPicker.onOptionClick(inputContactTime, inputContactTime, OptionType.CAN_CONTACT_TIME)
            }

            else -> {}
        }

    }

    //选择账户回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AddAccountEvent) {
        // Runs on the main thread through EventBus and masks the account the same way as the
        // account dialog.
        var account = event.number
        if (!TextUtils.isEmpty(account)) {
            if (account!!.length >= 5) {
                account = "**** " + account.substring(account.length - 4)
            }
        }
        mTvWithdrawalAccount.text = account
    }

    /**
     * 设置按钮状态
     */
    fun refreshContinueButton(): Boolean {
        // The button is set gray first, so every false return leaves it gray, and it turns enabled
        // only when a term is set and the box is ticked.
        mTvContinue.setBackgroundResource(R.drawable.shape_round_gray_10)
        if (TextUtils.isEmpty(loanTerm)) {
            return false
        }
        if (!mCheckBox.isChecked) {
            return false
        }
        mTvContinue.setBackgroundResource(R.drawable.bg_login_btn_enabled)
        return true
    }

    override fun onBackPressed() {
        // Back goes through onClick, so it also obeys the 500 ms guard and opens RetainDialog
        // instead of closing directly.
        onClick(mIvBack)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initSensors, and the soft input listener is removed along
        // with it.
        EventBus.getDefault().unregister(this)
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    companion object {
        @JvmField
        val defaultIndex = 0
    }

}
