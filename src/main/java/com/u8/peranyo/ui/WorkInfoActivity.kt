/*
 * Collects a loan applicant's work details (social status, industry, income, tenure, company name
 * and phone), checks them, and submits them as form parameters. Views are bound first, then
 * loadData attaches one shared InputTextCallback to every field, shows a progress dialog and
 * requests the saved step info for "AUTH_USER_WORK". The social status value decides the whole
 * path: "Unemployed", "Student" and "Housewife" hide the five company fields and skip their
 * checks. On continue, onClick validates the visible fields, builds string parameters, logs an
 * AppsFlyer event, replaces any progress dialog held in ServiceHolder and calls submitAuthInfo.
 */
package com.u8.peranyo.ui

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.callback.ActivityClickListener
import app.callback.NewApplyCallback
import app.callback.WorkInfoCallback
import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.u8.peranyo.common.ClickGuard
import com.lzy.okgo.model.HttpParams
import com.pera4u.peso.R
import com.u8.peranyo.base.BaseActivity
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.data.DictionaryBean
import com.u8.peranyo.data.OptionType
import com.u8.peranyo.event.SelectAddressEvent
import com.u8.peranyo.widget.InputEditLayout
import com.u8.peranyo.widget.InputTextLayout
import app.finance.dialog.ProgressDialog
import app.finance.dialog.RetainDialog
import app.dispatch.ActionDispatcher
import callback.InputTextCallback
import ui.dialog.BackKeyListener
import ui.dialog.ServiceHolder
import app.manager.AnalyticsTracker
import app.manager.OptionPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.RegexUtils

class WorkInfoActivity : BaseActivity(), View.OnClickListener {

    var backButton: ImageView? = null
    var socialStatusLayout: InputTextLayout? = null
    var industryLayout: InputTextLayout? = null
    var monthlyIncomeLayout: InputTextLayout? = null
    var workTimeLayout: InputTextLayout? = null
    var companyPhoneLayout: InputEditLayout? = null
    var companyNameLayout: InputEditLayout? = null

    var continueButton: TextView? = null
    var contentScroll: ScrollView? = null
    var contactUsButton: ImageView? = null

    /**
     * Built in loadData and passed to every layout, so all six fields report their changes to the
     * one onInputChanged dispatcher below.
     */
    @Suppress("FieldCanBeLocal")
    var inputCallback: InputTextCallback? = null
    /**
     * One-shot flag read by scrollToView. It is set true only when continue is pressed, and
     * cleared after the first scroll. If every field passes, it stays true, so the next failing
     * edit reported by inputCallback will scroll.
     */
    var scrollEnabled = false

    override fun getLayoutId(): Int {
        return R.layout.activity_work_info
    }

    /**
     * Binds every view field. Later steps dereference several of them with !!, so this must run
     * before loadData, initViews and onClick.
     */
    override fun initSensors() {
        backButton = findViewById(R.id.iv_back)
        socialStatusLayout = findViewById(R.id.input_social_status)
        industryLayout = findViewById(R.id.input_work_industry)
        companyNameLayout = findViewById(R.id.input_company_name)
        monthlyIncomeLayout = findViewById(R.id.input_monthly_income)
        workTimeLayout = findViewById(R.id.input_work_time)
        companyPhoneLayout = findViewById(R.id.input_company_phone)
        continueButton = findViewById(R.id.tv_continue)
        contentScroll = findViewById(R.id.sv_content)
        contactUsButton = findViewById(R.id.iv_contact_us)
    }

    /**
     * Gives the status bar a color resource, lets content draw under it, and uses dark status
     * icons.
     */
    override fun setupStatusBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.translate)
        statusBar.fitsSystemWindows(false)
        statusBar.statusBarDarkFont(true, 0.2f)
        statusBar.init()
    }

    override fun loadData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        inputCallback = object : InputTextCallback() {
            override fun onInputChanged(id: String, text: String?) {
                // Callback ids are strings, so each branch compares against the view's integer id
                // turned into text.
                if (id == "" + socialStatusLayout!!.id) {
                    if (!TextUtils.isEmpty(text)) {
                        // Any other non-empty status counts as employed, and the five company
                        // fields are shown.
                        if (text != "Unemployed" && text != "Student" && text != "Housewife") {
                            industryLayout?.visibility = View.VISIBLE
                            monthlyIncomeLayout?.visibility = View.VISIBLE
                            companyNameLayout?.visibility = View.VISIBLE
                            companyPhoneLayout?.visibility = View.VISIBLE
                            workTimeLayout?.visibility = View.VISIBLE
                            // The shared callback is attached to the revealed fields again at each
                            // reveal.
                            industryLayout?.setInputTextCallback(inputCallback)
                            monthlyIncomeLayout?.setInputTextCallback(inputCallback)
                            companyNameLayout?.setInputTextCallback(inputCallback)
                            companyPhoneLayout?.setInputTextCallback(inputCallback)
                            workTimeLayout?.setInputTextCallback(inputCallback)
                        } else {
                            // For the three non-working statuses, the fields are hidden. Selector
                            // fields get notifyInputClicked, and the two typed fields are passed
                            // to their own callback's clearField.
                            industryLayout?.visibility = View.GONE
                            monthlyIncomeLayout?.visibility = View.GONE
                            companyNameLayout?.visibility = View.GONE
                            companyPhoneLayout?.visibility = View.GONE
                            workTimeLayout?.visibility = View.GONE
                            industryLayout?.notifyInputClicked()
                            monthlyIncomeLayout?.notifyInputClicked()
                            val companyName = companyNameLayout
                            companyName?.inputTextCallback?.clearField(companyName)
                            val companyPhone = companyPhoneLayout
                            companyPhone?.inputTextCallback?.clearField(companyPhone)
                            workTimeLayout?.notifyInputClicked()
                        }
                    } else {
                        // An empty status only flags the field; visibility stays as it was.
                        socialStatusLayout?.showError()
                    }
                } else if (id == "" + industryLayout?.id) {
                    if (TextUtils.isEmpty(text)) industryLayout?.showError()
                } else if (id == "" + companyNameLayout?.id) {
                    // Here scrollToView moves only while scrollEnabled is true, so plain typing
                    // does not jump the page until a submit has armed it.
                    if (TextUtils.isEmpty(text)) {
                        companyNameLayout?.showError()
                        scrollToView(companyNameLayout)
                    } else {
                        companyNameLayout?.refreshState()
                    }
                } else if (id == "" + companyPhoneLayout?.id) {
                    // An empty phone fails before the regex runs. The regex needs 6 to 11 digits
                    // only: "0281234567" passes, while "12345" (five digits) and "02-123456"
                    // (dash) fail.
                    val validPhone = if (TextUtils.isEmpty(text)) false else RegexUtils.isMatch("^[0-9]{6,11}$", text)
                    if (!validPhone) {
                        companyPhoneLayout?.showError()
                        scrollToView(companyPhoneLayout)
                    } else {
                        companyPhoneLayout?.refreshState()
                    }
                } else if (id == "" + monthlyIncomeLayout!!.id) {
                    if (TextUtils.isEmpty(text)) monthlyIncomeLayout?.showError()
                } else if (id == "" + workTimeLayout?.id) {
                    if (TextUtils.isEmpty(text)) workTimeLayout?.showError()
                }
            }

            // Switches the continue button between the gray and enabled backgrounds. Clicks are
            // not blocked here; onClick validates again itself.
            override fun onDisabledChanged(disabled: Boolean) {
                continueButton!!.setBackgroundResource(
                    if (disabled) R.drawable.shape_round_gray_10
                    else R.drawable.bg_login_btn_enabled
                )
            }
        }

        socialStatusLayout?.setInputTextCallback(inputCallback)
        industryLayout?.setInputTextCallback(inputCallback)
        monthlyIncomeLayout?.setInputTextCallback(inputCallback)
        companyNameLayout?.setInputTextCallback(inputCallback)
        companyPhoneLayout?.setInputTextCallback(inputCallback)
        workTimeLayout?.setInputTextCallback(inputCallback)

        // Any loading dialog already held in ServiceHolder.service is cancelled first, so only one is
        // shown.
        try {
            val previousDialog = ServiceHolder.service
            previousDialog?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val onKeyListener = BackKeyListener
        try {
            ServiceHolder.service = ProgressDialog(this)
            ServiceHolder.service!!.setOnKeyListener(onKeyListener)
            ServiceHolder.service!!.setCanceledOnTouchOutside(false)
            ServiceHolder.service!!.show()
        } catch (e: Exception) {
        }
        // Asks for any saved work-step data while the progress dialog shown above is up. The
        // result goes to WorkInfoCallback for this activity.
        PeranyoFinanceApi.getInstance()!!.getStepInfo("AUTH_USER_WORK", WorkInfoCallback(this))
    }

    override fun initViews() {
        backButton?.setOnClickListener(this)
        continueButton!!.setOnClickListener(this)
        industryLayout?.setOnClickListener(this)
        monthlyIncomeLayout?.setOnClickListener(this)
        workTimeLayout?.setOnClickListener(this)
        socialStatusLayout?.setOnClickListener(this)
        companyNameLayout?.setOnClickListener(this)
        // The soft-input listener registered here is removed in onDestroy through the window.
        KeyboardUtils.registerSoftInputChangedListener(this, ActionDispatcher(this, 9))
        contactUsButton?.setOnClickListener(ActivityClickListener(this, 12))
    }

    override fun onClick(v: View?) {
        // Ignore repeated clicks within 500 ms
        val currentTimeMillis = System.currentTimeMillis()
        // The guard is shared through ClickGuard, and its timestamp is updated even for ignored
        // clicks. Clicks at 1000, 1400 and 1800 ms are 400 ms apart, so the last two are both
        // dropped.
        val isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L
        ClickGuard.lastClickTime = currentTimeMillis
        if (isFastClick) return
        val optionPicker: OptionPicker?
        when (v!!.id) {
            R.id.iv_back -> {
                // Back does not finish directly. The activity closes only when the retain dialog
                // calls its setOnFinish block.
                val retainDialog = RetainDialog(this)
                retainDialog.loadRetainData(2)
                retainDialog.setOnFinish { finish() }
            }

            R.id.tv_continue -> {
                // scrollEnabled is set true at the start of each submit, so its first failing
                // field scrolls into view.
                scrollEnabled = true
                val socialStatus = socialStatusLayout!!.text.toString()
                var isError = false
                // An empty status does not match the three statuses below, so it takes the
                // employed branch. There, isError stops the submit before any request is sent.
                if (TextUtils.isEmpty(socialStatus)) {
                    scrollToView(socialStatusLayout!!)
                    socialStatusLayout?.showError()
                    isError = true
                }
                val params = HashMap<String, Any>()
                if (socialStatus == "Unemployed" || socialStatus == "Student" || socialStatus == "Housewife") {
                    // The employment code is read from the picker's stored choice for
                    // SOCIAL_STATUS: its selected index is looked up in that type's option list.
                    // With no choice recorded it stays "", and with no picker instance it stays
                    // null, which toString() turns into the text "null".
                    val picker = OptionPicker.getInstance()
                    var optionCode: String? = null
                    if (picker != null) {
                        optionCode = ""
                        val optionType = OptionType.SOCIAL_STATUS.id
                        if (picker.selectedIndexMap.containsKey(optionType)) {
                            val optionList = picker.optionMap[optionType]
                            val optionSelectedIndex = picker.selectedIndexMap[optionType]
                            val option: DictionaryBean? = optionList!![optionSelectedIndex!!]
                            optionCode = if (option != null) option.code else ""
                        }
                    }
                    params["employment_type"] = optionCode.toString()
                } else {
                    // For employed users, the picker's form parameters for step 2 are merged in
                    // first. Company name and phone are added only after every check passes.
                    optionPicker = OptionPicker.getInstance()
                    @Suppress("UNCHECKED_CAST")
                    params.putAll(optionPicker?.buildFormParams(2) as HashMap<String, Any>)
                    val industry = industryLayout?.text.toString()
                    if (TextUtils.isEmpty(industry)) {
                        industryLayout?.showError()
                        scrollToView(industryLayout)
                        isError = true
                    }
                    // Every field is checked, not only the first that fails, so all errors show
                    // together. Only the first failing field scrolls, because scrollToView clears
                    // scrollEnabled.
                    val companyName = companyNameLayout?.text.toString()
                    if (TextUtils.isEmpty(companyName)) {
                        companyNameLayout?.showError()
                        scrollToView(companyNameLayout)
                        isError = true
                    } else {
                        companyNameLayout?.refreshState()
                    }
                    val companyPhone = companyPhoneLayout?.text.toString()
                    val validPhone = if (TextUtils.isEmpty(companyPhone)) false else RegexUtils.isMatch("^[0-9]{6,11}$", companyPhone)
                    if (!validPhone) {
                        companyPhoneLayout?.showError()
                        scrollToView(companyPhoneLayout)
                        isError = true
                    } else {
                        companyPhoneLayout?.refreshState()
                    }
                    if (TextUtils.isEmpty(monthlyIncomeLayout!!.text)) {
                        monthlyIncomeLayout?.showError()
                        scrollToView(monthlyIncomeLayout!!)
                        isError = true
                    }
                    val workTime = workTimeLayout?.text.toString()
                    if (TextUtils.isEmpty(workTime)) {
                        workTimeLayout?.showError()
                        scrollToView(workTimeLayout)
                        isError = true
                    }

                    if (isError) {
                        ToastUtils.showShort(R.string.fill_necessary_tips)
                        return
                    }

                    // Typed values are added last. Keys that buildFormParams already produced
                    // would be overwritten.
                    params["company"] = companyName
                    params["work_phone"] = companyPhone
                }

                // Resets the enabled look before sending, whatever onDisabledChanged last set.
                continueButton!!.setBackgroundResource(R.drawable.bg_login_btn_enabled)
                val httpParams = HttpParams()
                // HttpParams receives every value as a string, so non-string values from
                // buildFormParams are sent as their toString() form.
                for ((key, value) in params.entries) {
                    httpParams.put(key, value.toString())
                }

                // appsflyer
                if (AnalyticsTracker.instance == null) {
                    // Creates the tracker once under a class lock, if no instance exists yet. The
                    // event itself is logged straight through AppsFlyerLib with one map entry
                    // under the same key as the event name.
                    synchronized(AnalyticsTracker::class.java) {
                        if (AnalyticsTracker.instance == null) {
                            AnalyticsTracker.instance = AnalyticsTracker()
                        }
                    }
                }
                if (AnalyticsTracker.instance != null) {
                    val data = HashMap<String, Any>()
                    data["04_event_job_info"] = "##"
                    AppsFlyerLib.getInstance().logEvent(this, "04_event_job_info", data)
                }

                // Same replace-then-show sequence as in loadData, so a second progress dialog
                // never stacks on an earlier one held in ServiceHolder.
                try {
                    val previousDialog = ServiceHolder.service
                    previousDialog?.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val onKeyListener = BackKeyListener
                try {
                    ServiceHolder.service = ProgressDialog(this)
                    ServiceHolder.service!!.setOnKeyListener(onKeyListener)
                    ServiceHolder.service!!.setCanceledOnTouchOutside(false)
                    ServiceHolder.service!!.show()
                } catch (e: Exception) {
                }
                // Sends the collected parameters under "work-info-ocr". NewApplyCallback gets this
                // activity to handle the response.
                PeranyoFinanceApi.getInstance()!!.submitAuthInfo("work-info-ocr", httpParams, NewApplyCallback(this))
            }

            R.id.input_social_status -> {
                // Each selector click passes its layout twice, with the OptionType for that field,
                // to the shared picker instance. Company name and phone have no case here, since
                // they are typed fields.
                optionPicker = OptionPicker.getInstance()
                optionPicker?.onOptionClick(
                    socialStatusLayout,
                    socialStatusLayout, OptionType.SOCIAL_STATUS
                )
            }

            R.id.input_work_industry -> {
                optionPicker = OptionPicker.getInstance()
                optionPicker?.onOptionClick(industryLayout, industryLayout, OptionType.INDUSTRY)
            }

            R.id.input_monthly_income -> {
                optionPicker = OptionPicker.getInstance()
                optionPicker?.onOptionClick(
                    monthlyIncomeLayout,
                    monthlyIncomeLayout, OptionType.MONTHLY_INCOME
                )
            }

            R.id.input_work_time -> {
                optionPicker = OptionPicker.getInstance()
                optionPicker?.onOptionClick(workTimeLayout, workTimeLayout, OptionType.INCUMBENCY)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectAddressEvent) {
    }

    /**
     * A null view, or an unarmed flag, leaves the scroll position unchanged.
     */
    fun scrollToView(view: View?) {
        if (!scrollEnabled || view == null) return
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        // The scroll moves by the view's distance below the scroll view's top on screen. Only the
        // first failing field scrolls.
        val scrollTop = IntArray(2).also { contentScroll?.getLocationOnScreen(it) }[1]
        // Scrolls by the view's on-screen offset from the scroll view's top. For example, a field
        // at y=900 with the scroll view's top at y=200 gives smoothScrollBy(0, 700).
        contentScroll?.smoothScrollBy(0, locations[1] - scrollTop)
        scrollEnabled = false
    }

    override fun onBackPressed() {
        // Routes the system back key through onClick, so it shares the 500 ms click guard and the
        // retain dialog.
        onClick(backButton)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in loadData.
        EventBus.getDefault().unregister(this)
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    companion object { const val ZERO_CODE = 0 }
}
