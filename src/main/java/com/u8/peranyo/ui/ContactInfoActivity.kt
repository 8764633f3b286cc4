/*
 * Collects three contacts, each with a phone number, a name and a relationship, checks them, and
 * posts them to the server with submitAuthInfo("contact", ...). initViews routes clicks to onClick
 * and sets phone fields to phone input with inputFilter. loadData shows a progress dialog and asks
 * for the "AUTH_CONTACTS" step info. initSensors attaches one shared InputTextCallback to all nine
 * fields for checks while typing. A contact icon asks for READ_CONTACTS, opens the system picker
 * with request code 0, 1 or 2, and onActivityResult maps that code back to the row's phone and
 * name fields. Field text goes into the Bundle in onSaveInstanceState and comes back 300 ms after
 * onRestoreInstanceState; ServiceHolder.service holds the one progress dialog, and scrolledToError
 * limits each continue pass to one scroll.
 */
package com.u8.peranyo.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import butterknife.BindView
import app.callback.ClickHandler
import app.callback.ContactInfoStepCallback
import app.callback.ContactInfoSubmitCallback
import app.callback.DigitsOnlyFilter
import com.blankj.utilcode.util.ToastUtils
import com.u8.peranyo.common.ClickGuard
import com.lzy.okgo.model.HttpParams
import com.pera4u.peso.R
import com.u8.peranyo.base.BaseActivity
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.data.OptionType
import com.u8.peranyo.event.SelectSocialStatusEvent
import com.u8.peranyo.widget.InputEditLayout
import com.u8.peranyo.widget.InputTextLayout
import app.finance.dialog.ProgressDialog
import app.finance.dialog.RetainDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callback.InputTextCallback
import app.manager.OptionPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.gyf.immersionbar.ImmersionBar
import dispatch.ActivityRunnable
import ui.dialog.BackKeyListener
import ui.dialog.LoanTextFormatter
import ui.dialog.ServiceHolder

/**
 * A single onClick serves every clickable view here and picks its branch by view id, so each view
 * needs setOnClickListener(this) in initViews or onClick never sees it.
 */
class ContactInfoActivity : BaseActivity(), View.OnClickListener {
    companion object {
        const val requestCodeBase = 0
    }


    /**
     * ButterKnife fills these views from the layout. Nearly every use below dereferences them with
     * !!, so any callback that runs before binding, or after it fails, throws a
     * NullPointerException.
     */
    @JvmField @BindView(R.id.iv_back) var mIvBack: ImageView? = null
    @JvmField @BindView(R.id.scroll_view) var mScrollView: ScrollView? = null
    @JvmField @BindView(R.id.tv_continue) var mTvContinue: TextView? = null
    @JvmField @BindView(R.id.iv_contact_us) var ivContactUs: ImageView? = null
    @JvmField @BindView(R.id.root_view) var rootView: View? = null
    /**
     * Views come in three rows (family, other, other two). Phone and name are InputEditLayout text
     * fields; relationship is an InputTextLayout that the option picker fills.
     */
    @JvmField @BindView(R.id.input_family_name) var inputFamilyName: InputEditLayout? = null
    @JvmField @BindView(R.id.input_other_name) var inputOtherName: InputEditLayout? = null
    @JvmField @BindView(R.id.input_other_two_name) var inputOtherTwoName: InputEditLayout? = null
    @JvmField @BindView(R.id.input_family_phone) var inputFamilyPhone: InputEditLayout? = null
    @JvmField @BindView(R.id.input_other_phone_number) var inputOtherPhoneNumber: InputEditLayout? = null
    @JvmField @BindView(R.id.input_other_two_phone_number) var inputOtherTwoPhoneNumber: InputEditLayout? = null
    @JvmField @BindView(R.id.input_family_relationship) var inputFamilyRelationship: InputTextLayout? = null
    @JvmField @BindView(R.id.input_other_relationship) var inputOtherRelationship: InputTextLayout? = null
    @JvmField @BindView(R.id.input_other_two_relationship) var inputOtherTwoRelationship: InputTextLayout? = null
    /**
     * Tapping one of these icons opens the contact picker for that row's phone and name fields.
     */
    @JvmField @BindView(R.id.iv_family_phone) var ivFamilyPhone: ImageView? = null
    @JvmField @BindView(R.id.iv_other_phone_number) var ivOtherPhoneNumber: ImageView? = null
    @JvmField @BindView(R.id.iv_other_two_phone_number) var ivOtherTwoPhoneNumber: ImageView? = null

    /**
     * One instance serves all nine fields. Its code argument is compared with each field's view id
     * written as a string; initSensors assigns it.
     */
    var inputCallback: InputTextCallback? = null

    override fun getLayoutId(): Int = R.layout.activity_contact_info

    override fun shouldRecordBehavior(): Boolean = true

    /**
     * Each phone field gets both the click listener and phone input type. Name fields get no click
     * listener here, so they only take part through inputCallback.
     */
    override fun initViews() {
        mIvBack!!.setOnClickListener(this)
        mTvContinue!!.setOnClickListener(this)
        inputFamilyPhone!!.apply { setOnClickListener(this@ContactInfoActivity); setInputType(InputType.TYPE_CLASS_PHONE) }
        inputFamilyRelationship!!.setOnClickListener(this)
        inputOtherPhoneNumber!!.apply { setOnClickListener(this@ContactInfoActivity); setInputType(InputType.TYPE_CLASS_PHONE) }
        inputOtherRelationship!!.setOnClickListener(this)
        inputOtherTwoPhoneNumber!!.apply { setOnClickListener(this@ContactInfoActivity); setInputType(InputType.TYPE_CLASS_PHONE) }
        inputOtherTwoRelationship!!.setOnClickListener(this)
        ivFamilyPhone!!.setOnClickListener(this)
        ivOtherPhoneNumber!!.setOnClickListener(this)
        ivOtherTwoPhoneNumber!!.setOnClickListener(this)
        // inputFilter is a property initializer further down. Initializers run when the object is
        // built, so it is already set by the time initViews runs.
        inputFamilyPhone?.setInputFilter(inputFilter)
        inputOtherPhoneNumber?.setInputFilter(inputFilter)
        inputOtherTwoPhoneNumber?.setInputFilter(inputFilter)
        // Registered here and removed through the window in onDestroy; without that removal the
        // listener would keep a reference to this activity.
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(this, SoftInputListener(this))
        ivContactUs?.setOnClickListener(ClickHandler(this, 2))
    }

    /**
     * Any dialog left in ServiceHolder.service is cancelled before a new one replaces it, so the
     * holder keeps at most one. An exception from show() is swallowed, and the request is still
     * sent.
     */
    override fun loadData() {
        try { ServiceHolder.service?.cancel() } catch (e: Exception) { e.printStackTrace() }
        try {
            ServiceHolder.service = ProgressDialog(this)
            // BackKeyListener handles key presses, and touches outside the dialog don't dismiss
            // it, so the user can't get past it by tapping away.
            ServiceHolder.service!!.setOnKeyListener(BackKeyListener)
            ServiceHolder.service!!.setCanceledOnTouchOutside(false)
            ServiceHolder.service!!.show()
        } catch (e: Exception) { }
        val api = PeranyoFinanceApi.getInstance()!!
        // ContactInfoStepCallback gets this activity and receives the result of the step-info
        // request.
        api.getStepInfo("AUTH_CONTACTS", ContactInfoStepCallback(this))
        // Posted through the view's message queue, so the runnable runs on the main thread about
        // 300 ms later.
        inputOtherTwoPhoneNumber?.postDelayed(ActivityRunnable(this, 3), 300L)
    }

    /**
     * Used for all three phone fields.
     */
    val inputFilter: InputFilter = DigitsOnlyFilter.INSTANCE

    /**
     * Reset to false at the start of each continue click and set to true by scrollToView. It also
     * gates the scrolls made by inputCallback while typing.
     */
    var scrolledToError: Boolean = false

    /**
     * ACTION_PICK on the phone_v2 directory returns a URI for one phone row, not a whole contact.
     * The requestCode comes back unchanged in onActivityResult, where 0, 1 and 2 choose the row to
     * fill. If no app can handle the intent, the exception is only logged and nothing is shown to
     * the user.
     */
    fun startContactPicker(requestCode: Int) {
        try {
            val intent = Intent()
            intent.action = "android.intent.action.PICK"
            intent.addCategory("android.intent.category.DEFAULT")
            intent.type = "vnd.android.cursor.dir/phone_v2"
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            Log.d("打开联系人异常", "onContactApp: ", e)
        }
    }

    /**
     * Scrolls the form so a failing field comes into view.
     */
    fun scrollToView(view: View?) {
        // Only the first call after scrolledToError is cleared scrolls. Later calls in the same pass do
        // nothing, so the view that scrolls is the first failing one checked.
        if (scrolledToError) return
        val location = IntArray(2)
        // The view must be non-null. The scroll moves by the view's distance below the scroll
        // view's top on screen, which brings the view to the top of the visible content.
        view!!.getLocationOnScreen(location)
        val scrollTop = IntArray(2).also { mScrollView!!.getLocationOnScreen(it) }[1]
        // Example: field top at screen y 1200 and scroll view top at y 300 gives smoothScrollBy(0,
        // 900). A field already above the top gives a negative delta and scrolls up.
        mScrollView!!.smoothScrollBy(0, location[1] - scrollTop)
        scrolledToError = true
    }

    /**
     * Queries the picked row for data1 (the number on a phone row) and display_name. Spaces are
     * stripped from the name; spaces and hyphens are stripped from the number. Any exception,
     * including a null cursor hitting !!, is printed and leaves the fields as they were.
     */
    fun fillContactFromIntent(intent: Intent, phoneInput: InputEditLayout?, nameInput: InputEditLayout?) {
        try {
            if (intent.data != null) {
                val cursor = contentResolver.query(intent.data!!, arrayOf("data1", "display_name"), null, null, null)
                // Each row overwrites the fields, so with several rows the last one wins. use closes
                // the cursor also when a row throws.
                cursor!!.use { while (cursor.moveToNext()) {
                    val name = Regex(" ").replace(cursor.getString(1), "")
                    // Example: "0917 123-4567" becomes "09171234567"; "Ana Cruz" becomes
                    // "AnaCruz".
                    val phone = Regex("-").replace(Regex(" ").replace(cursor.getString(0), ""), "")
                    // Result unused; the full number is shown.
                    phone.substring(0, Math.min(10, phone.length))
                    phoneInput!!.setText(phone)
                    // An empty display name leaves the name field as it was instead of clearing
                    // it.
                    if (!TextUtils.isEmpty(name)) {
                        nameInput!!.setText(name)
                    }
                } }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        // Clicks within 500 ms of the previous one are ignored.
        val currentTimeMillis = System.currentTimeMillis()
        val isFastClick = currentTimeMillis - ClickGuard.lastClickTime <= 500L
        ClickGuard.lastClickTime = currentTimeMillis
        if (isFastClick) return
        when (v.id) {
            R.id.tv_continue -> {
                // Clearing the flag first means the first failing field checked in this pass gets
                // the scroll, in form order: family, other, other two.
                scrolledToError = false
                val familyPhone = inputFamilyPhone!!.text.toString()
                val familyPhoneEmpty = TextUtils.isEmpty(familyPhone)
                if (familyPhoneEmpty) {
                    inputFamilyPhone!!.showError()
                }
                val familyName = inputFamilyName!!.text.toString()
                // The result is handled as an error text, where empty means the name passes; the
                // other rows also show it through setErrorText.
                val familyNameError = LoanTextFormatter.validateName(familyName)
                if (!TextUtils.isEmpty(familyNameError)) {
                    inputFamilyName!!.showError()
                    scrollToView(inputFamilyName)
                } else {
                    inputFamilyName!!.refreshState()
                }
                val familyRelEmpty = TextUtils.isEmpty(inputFamilyRelationship!!.text)
                if (familyRelEmpty) {
                    inputFamilyRelationship!!.showError()
                    scrollToView(inputFamilyRelationship)
                }
                val otherPhone = inputOtherPhoneNumber!!.text.toString()
                var otherPhoneEmpty = TextUtils.isEmpty(otherPhone)
                if (otherPhoneEmpty) {
                    inputOtherPhoneNumber!!.showError()
                    inputOtherPhoneNumber!!.setErrorText(getString(R.string.input_check_tips))
                    scrollToView(inputOtherPhoneNumber)
                } else if (otherPhone == familyPhone) {
                    inputOtherPhoneNumber!!.showError()
                    inputOtherPhoneNumber!!.setErrorText("Same contact number exists")
                    scrollToView(inputOtherPhoneNumber)
                    otherPhoneEmpty = true
                }
                val otherName = inputOtherName!!.text.toString()
                val otherNameError = LoanTextFormatter.validateName(otherName)
                if (!TextUtils.isEmpty(otherNameError)) {
                    inputOtherName!!.showError()
                    inputOtherName!!.setErrorText(otherNameError)
                    scrollToView(inputOtherName)
                }
                val otherRelEmpty = TextUtils.isEmpty(inputOtherRelationship!!.text)
                if (otherRelEmpty) {
                    inputOtherRelationship!!.showError()
                    scrollToView(inputOtherRelationship)
                }
                val otherTwoPhone = inputOtherTwoPhoneNumber!!.text.toString()
                var otherTwoPhoneEmpty = TextUtils.isEmpty(otherTwoPhone)
                if (otherTwoPhoneEmpty) {
                    inputOtherTwoPhoneNumber!!.showError()
                    inputOtherTwoPhoneNumber!!.setErrorText(getString(R.string.input_check_tips))
                    scrollToView(inputOtherTwoPhoneNumber)
                } else if (otherTwoPhone == otherPhone || otherTwoPhone == familyPhone) {
                    inputOtherTwoPhoneNumber!!.showError()
                    inputOtherTwoPhoneNumber!!.setErrorText("Same contact number exists")
                    scrollToView(inputOtherTwoPhoneNumber)
                    otherTwoPhoneEmpty = true
                }
                val otherTwoName = inputOtherTwoName!!.text.toString()
                val otherTwoNameError = LoanTextFormatter.validateName(otherTwoName)
                if (!TextUtils.isEmpty(otherTwoNameError)) {
                    inputOtherTwoName!!.showError()
                    inputOtherTwoName!!.setErrorText(otherTwoNameError)
                    scrollToView(inputOtherTwoName)
                }
                val otherTwoRelEmpty = TextUtils.isEmpty(inputOtherTwoRelationship!!.text)
                if (otherTwoRelEmpty) {
                    inputOtherTwoRelationship!!.showError()
                    scrollToView(inputOtherTwoRelationship)
                }
                // The map from buildFormParams(3) is filled with the three phone/name pairs.
                // Relationship values are not written here, so anything else sent comes from that
                // map. The map is built even when a check fails, but it is sent only when noErrors
                // holds.
                val picker = OptionPicker.getInstance()!!
                val formData = picker.buildFormParams(3)
                formData["contact_telephone1"] = familyPhone
                formData["contact_fullname1"] = familyName
                formData["contact_telephone2"] = otherPhone
                formData["contact_fullname2"] = otherName
                formData["contact_telephone3"] = otherTwoPhone
                formData["contact_fullname3"] = otherTwoName
                // All nine flags must pass. Duplicate numbers were folded into the Empty flags, so
                // they block the submit too.
                val noErrors = !familyPhoneEmpty &&
                        TextUtils.isEmpty(familyNameError) &&
                        !familyRelEmpty &&
                        !otherPhoneEmpty &&
                        TextUtils.isEmpty(otherNameError) &&
                        !otherRelEmpty &&
                        !otherTwoPhoneEmpty &&
                        TextUtils.isEmpty(otherTwoNameError) &&
                        !otherTwoRelEmpty
                if (noErrors) {
                    // Restores the enabled look, since onDisabledChanged may have set the gray
                    // one.
                    mTvContinue!!.setBackgroundResource(R.drawable.bg_login_btn_enabled)
                    val httpParams = HttpParams()
                    // Each value is copied into HttpParams as a string, and the request sends
                    // these params.
                    formData.forEach { (key, value) ->
                        httpParams.put(key, value.toString())
                    }
                    // Same dialog swap as in loadData, so a dialog left from loading or from an
                    // earlier submit is cancelled first.
                    try { ServiceHolder.service?.cancel() } catch (e: Exception) { e.printStackTrace() }
                    try {
                        ServiceHolder.service = ProgressDialog(this)
                        ServiceHolder.service!!.setOnKeyListener(BackKeyListener)
                        ServiceHolder.service!!.setCanceledOnTouchOutside(false)
                        ServiceHolder.service!!.show()
                    } catch (e: Exception) { }
                    val api = PeranyoFinanceApi.getInstance()!!
                    // ContactInfoSubmitCallback gets this activity and receives the submit
                    // response.
                    api.submitAuthInfo("contact", httpParams, ContactInfoSubmitCallback(this))
                } else {
                    // This one toast covers every failed check; the per-field messages come from
                    // showError and setErrorText above.
                    ToastUtils.showShort(R.string.fill_necessary_tips)
                }
            }
            // Finishing happens only through the setOnFinish callback, so the activity stays open
            // unless RetainDialog calls it. onBackPressed also lands here.
            R.id.iv_back -> {
                RetainDialog(this).apply {
                    loadRetainData(3)
                    setOnFinish { this@ContactInfoActivity.finish() }
                }
            }
            // The picker gets the same layout for both arguments and an OptionType that differs
            // per row.
            R.id.input_family_relationship -> {
                OptionPicker.getInstance()!!.onOptionClick(inputFamilyRelationship, inputFamilyRelationship, OptionType.RELATIONSHIP)
            }
            R.id.iv_family_phone -> {
                // Code 0 must match the family branch in onActivityResult; codes 1 and 2 below do
                // the same for the other rows.
                requestContactPermission(0)
            }
            R.id.input_other_relationship -> {
                OptionPicker.getInstance()!!.onOptionClick(inputOtherRelationship, inputOtherRelationship, OptionType.OTHER_RELATIONSHIP)
            }
            R.id.iv_other_phone_number -> {
                requestContactPermission(1)
            }
            R.id.input_other_two_relationship -> {
                OptionPicker.getInstance()!!.onOptionClick(inputOtherTwoRelationship, inputOtherTwoRelationship, OptionType.OTHER_RELATIONSHIP_TWO)
            }
            R.id.iv_other_two_phone_number -> {
                requestContactPermission(2)
            }
        }
    }

    /**
     * The restore runs on the main thread after 300 ms instead of at once. Each call makes its own
     * Job, and nothing here cancels it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val job = Job()
        val coroutineContext = job + Dispatchers.Main
        // The saved fields are restored after a short delay.
        CoroutineScope(coroutineContext).launch {
            delay(300L)
            withContext(Dispatchers.Main) {
                restoreFields(savedInstanceState)
            }
        }
    }

    /**
     * A null bundle does nothing. The keys must match those in onSaveInstanceState; a missing key
     * yields null, which goes straight to setText.
     */
    fun restoreFields(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val familyPhoneNumber = savedInstanceState.getString("familyPhoneNumber")
            inputFamilyPhone?.setText(familyPhoneNumber)
            val familyName = savedInstanceState.getString("familyName")
            inputFamilyName?.setText(familyName)
            val familyRelationship = savedInstanceState.getString("familyRelationship")
            inputFamilyRelationship?.setText(familyRelationship)
            val otherPhoneNumber = savedInstanceState.getString("otherPhoneNumber")
            inputOtherPhoneNumber?.setText(otherPhoneNumber)
            val otherName = savedInstanceState.getString("otherName")
            inputOtherName?.setText(otherName)
            val otherRelationship = savedInstanceState.getString("otherRelationship")
            inputOtherRelationship?.setText(otherRelationship)
            val otherTwoPhoneNumber = savedInstanceState.getString("otherTwoPhoneNumber")
            inputOtherTwoPhoneNumber?.setText(otherTwoPhoneNumber)
            val otherTwoName = savedInstanceState.getString("otherTwoName")
            inputOtherTwoName?.setText(otherTwoName)
            val otherTwoRelationship = savedInstanceState.getString("otherTwoRelationship")
            inputOtherTwoRelationship?.setText(otherTwoRelationship)
        }
    }

    /**
     * Pairs with the register in initSensors and the keyboard listener added in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        com.blankj.utilcode.util.KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    /**
     * With fitsSystemWindows(false) the content is drawn under the status bar, and the status bar
     * uses dark text.
     */
    override fun setupStatusBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.translate)
        statusBar.fitsSystemWindows(false)
        statusBar.statusBarDarkFont(true, 0.2f)
        statusBar.init()
    }

    /**
     * Checking isRegistered first matters because EventBus throws if the same subscriber is
     * registered twice.
     */
    override fun initSensors() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Phone fields: empty shows an error. Name fields: a failing name shows an error and calls
        // scrollToView. Either case returns at once; otherwise the field is picked for
        // refreshState. Relationship fields only show an error when empty and always return.
        // Because scrolledToError is cleared only by a continue click, a name error while typing
        // scrolls only if no scroll has happened since the last click.
        inputCallback = object : InputTextCallback() {
            override fun onInputChanged(code: String, value: String?) {
                var layoutToRefresh: InputEditLayout? = null

                // The when compares strings, so code must be exactly the view id written in
                // decimal. A code that matches no field falls through with layoutToRefresh null,
                // and nothing happens.
                when (code) {
                    "" + inputFamilyPhone!!.id -> {
                        if (TextUtils.isEmpty(value)) {
                            inputFamilyPhone!!.showError()
                            return
                        } else {
                            layoutToRefresh = inputFamilyPhone
                        }
                    }
                    "" + inputFamilyName!!.id -> {
                        val nameError = LoanTextFormatter.validateName(value)
                        if (!TextUtils.isEmpty(nameError)) {
                            inputFamilyName!!.showError()
                            scrollToView(inputFamilyName)
                            return
                        } else {
                            layoutToRefresh = inputFamilyName
                        }
                    }
                    "" + inputFamilyRelationship!!.id -> {
                        if (TextUtils.isEmpty(value)) {
                            inputFamilyRelationship!!.showError()
                        }
                        return
                    }
                    "" + inputOtherPhoneNumber!!.id -> {
                        if (TextUtils.isEmpty(value)) {
                            inputOtherPhoneNumber!!.showError()
                            return
                        } else {
                            layoutToRefresh = inputOtherPhoneNumber
                        }
                    }
                    "" + inputOtherName!!.id -> {
                        val nameError = LoanTextFormatter.validateName(value)
                        if (!TextUtils.isEmpty(nameError)) {
                            inputOtherName!!.showError()
                            scrollToView(inputOtherName)
                            return
                        } else {
                            layoutToRefresh = inputOtherName
                        }
                    }
                    "" + inputOtherRelationship!!.id -> {
                        if (TextUtils.isEmpty(value)) {
                            inputOtherRelationship!!.showError()
                        }
                        return
                    }
                    "" + inputOtherTwoPhoneNumber!!.id -> {
                        if (TextUtils.isEmpty(value)) {
                            inputOtherTwoPhoneNumber!!.showError()
                            return
                        } else {
                            layoutToRefresh = inputOtherTwoPhoneNumber
                        }
                    }
                    "" + inputOtherTwoName!!.id -> {
                        val nameError = LoanTextFormatter.validateName(value)
                        if (!TextUtils.isEmpty(nameError)) {
                            inputOtherTwoName!!.showError()
                            scrollToView(inputOtherTwoName)
                            return
                        } else {
                            layoutToRefresh = inputOtherTwoName
                        }
                    }
                    "" + inputOtherTwoRelationship!!.id -> {
                        if (TextUtils.isEmpty(value)) {
                            inputOtherTwoRelationship!!.showError()
                        }
                        return
                    }
                }

                // Only valid phone and name values get here; relationship branches have all
                // returned already.
                layoutToRefresh?.refreshState()
            }

            override fun onDisabledChanged(disabled: Boolean) {
                // While a field is still empty the continue button is shown gray. Otherwise it gets
                // the enabled look.
                if (disabled) {
                    mTvContinue!!.setBackgroundResource(R.drawable.shape_round_gray_10)
                } else {
                    mTvContinue!!.setBackgroundResource(R.drawable.bg_login_btn_enabled)
                }
            }
        }

        // Every field shares one callback, so onDisabledChanged from any field sets the look of
        // the one continue button.
        inputFamilyPhone!!.setInputTextCallback(inputCallback)
        inputFamilyRelationship!!.setInputTextCallback(inputCallback)
        inputOtherPhoneNumber!!.setInputTextCallback(inputCallback)
        inputOtherRelationship!!.setInputTextCallback(inputCallback)
        inputOtherTwoPhoneNumber!!.setInputTextCallback(inputCallback)
        inputOtherTwoRelationship!!.setInputTextCallback(inputCallback)
        inputFamilyName!!.setInputTextCallback(inputCallback)
        inputOtherName!!.setInputTextCallback(inputCallback)
        inputOtherTwoName!!.setInputTextCallback(inputCallback)
    }

    override fun onBackPressed() {
        // Goes through onClick, so a back press within 500 ms of the last click is ignored just
        // like a fast tap.
        onClick(mIvBack!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, a null intent or an unknown request code leaves every field as it was.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                0 -> {
                    if (data == null) return
                    fillContactFromIntent(data, inputFamilyPhone, inputFamilyName)
                }
                1 -> {
                    if (data == null) return
                    fillContactFromIntent(data, inputOtherPhoneNumber, inputOtherName)
                }
                2 -> {
                    if (data == null) return
                    fillContactFromIntent(data, inputOtherTwoPhoneNumber, inputOtherTwoName)
                }
            }
        }
    }

    /**
     * If READ_CONTACTS is already granted, the picker opens at once. Otherwise the picker opens
     * only after the grant, from onGranted, with the same requestCode captured by the callback.
     */
    fun requestContactPermission(requestCode: Int) {
        val hasReadContacts = com.blankj.utilcode.util.PermissionUtils.isGranted("android.permission.READ_CONTACTS")
        if (hasReadContacts) {
            startContactPicker(requestCode)
        } else {
            val permissions = arrayOf("android.permission.READ_CONTACTS")
            val permissionRequest = com.blankj.utilcode.util.PermissionUtils.permission(*permissions)
            val callback = object : com.blankj.utilcode.util.PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    startContactPicker(requestCode)
                }

                // Nothing is done when the permission is denied.
                override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                }
            }
            permissionRequest.callback(callback).request()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectSocialStatusEvent) {
        if (event.code != null) {
            when (event.code) {
                "SOCIAL_STATUS_02", "SOCIAL_STATUS_03", "SOCIAL_STATUS_04" -> {
                    // no-op
                }
            }
        }
    }

    /**
     * Saves all nine field texts as strings. The keys must match those read in restoreFields, or a
     * value is lost without any error.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val familyPhoneNumber = inputFamilyPhone!!.text.toString()
        val familyName = inputFamilyName!!.text.toString()
        val familyRelationship = inputFamilyRelationship!!.getText().toString()
        val otherPhoneNumber = inputOtherPhoneNumber!!.text.toString()
        val otherName = inputOtherName!!.text.toString()
        val otherRelationship = inputOtherRelationship!!.getText().toString()
        val otherTwoPhoneNumber = inputOtherTwoPhoneNumber!!.text.toString()
        val otherTwoName = inputOtherTwoName!!.text.toString()
        val otherTwoRelationship = inputOtherTwoRelationship!!.getText().toString()
        outState.putString("familyPhoneNumber", familyPhoneNumber)
        outState.putString("familyName", familyName)
        outState.putString("familyRelationship", familyRelationship)
        outState.putString("otherPhoneNumber", otherPhoneNumber)
        outState.putString("otherName", otherName)
        outState.putString("otherRelationship", otherRelationship)
        outState.putString("otherTwoPhoneNumber", otherTwoPhoneNumber)
        outState.putString("otherTwoName", otherTwoName)
        outState.putString("otherTwoRelationship", otherTwoRelationship)
    }

    /**
     * Soft-input listener of this screen, like ActionDispatcher's: while the keyboard is up, the
     * continue button sits that much higher and the focused field is scrolled into view; when it
     * closes, the button's 29dp margin comes back.
     */
    class SoftInputListener(private val activity: ContactInfoActivity) :
        com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener {
        /**
         * A height above zero means the keyboard is open. Example: a 780 px keyboard sets the
         * button's bottom margin to 780, and a focused field at screen y 1500 is passed as the
         * absolute scroll y 1500. The cast assumes the button's parent gives it
         * MarginLayoutParams. requestLayout is needed because changing the params object in place
         * doesn't re-run layout by itself.
         */
        override fun onSoftInputChanged(height: Int) {
            val params = activity.mTvContinue!!.layoutParams as android.view.ViewGroup.MarginLayoutParams
            if (height > 0) {
                // Without a focused field nothing changes.
                val focused = activity.currentFocus ?: return
                val location = IntArray(2)
                focused.getLocationOnScreen(location)
                activity.mScrollView!!.smoothScrollTo(0, location[1])
                params.bottomMargin = height
            } else {
                params.bottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(29.0f)
            }
            activity.mTvContinue!!.requestLayout()
        }
    }
}
