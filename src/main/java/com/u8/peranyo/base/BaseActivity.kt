/*
 * Base for the app's screens. It runs a fixed setup sequence in onCreate and applies the app's
 * transition animations to every start and finish. Subclasses supply the layout and the
 * initSensors, initViews and loadData steps. These run once in that order after the content view
 * is set and bound, and setupStatusBar runs last. When shouldRecordBehavior is true, onCreate
 * opens a behavior model with a start record. onDestroy then adds an end record and uploads the
 * model.
 */
package com.u8.peranyo.base

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.google.gson.Gson
import com.pera4u.peso.R
import com.u8.peranyo.common.UserSession
import com.u8.peranyo.data.BehaviorRecord
import com.u8.peranyo.data.BehaviorRecordReqModel
import com.u8.peranyo.ui.BasicInfoActivity
import helpers.BehaviorUploader
import logging.Logger
import ui.dialog.ServiceHolder
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun initSensors()
    abstract fun loadData()

    private var savedState: Bundle? = null

    /**
     * Null unless shouldRecordBehavior returned true during onCreate.
     */
    protected var behaviorModel: BehaviorRecordReqModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Log.INFO, "BaseActivity --> " + this)
        // Checked before super.onCreate, so an override must not depend on state that onCreate
        // sets up.
        if (shouldRecordBehavior()) {
            behaviorModel = BehaviorRecordReqModel()
            // UserSession.instance must exist here, because getInstance throws when it is null.
            behaviorModel!!.setToken(UserSession.getInstance().token)
            var recordModel = BehaviorRecord()
            // Each record carries an empty control number and the current epoch milliseconds as
            // text.
            recordModel.setControlNo("")
            recordModel.setStartTime(System.currentTimeMillis().toString())
            behaviorModel!!.getRecords().add(recordModel)
        }
        // Only on API 26, and only for a translucent or floating activity. The recorded screen
        // orientation is reset to unspecified through reflection before super.onCreate runs. Any
        // reflection failure is only logged, and creation continues.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            try {
                val field = Activity::class.java.getDeclaredField("mActivityInfo")
                field.setAccessible(true)
                (field.get(this) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                field.setAccessible(false)
            } catch (e: Exception) {
                Logger.logWithTag(javaClass.simpleName, Log.getStackTraceString(e))
            }
        }

        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        setContentView(getLayoutId())
        // Binding happens right after setContentView, so the init steps that follow can use the
        // bound views.
        ButterKnife.bind(this, window.decorView)

        // Runs after the view is bound and before the status bar setup. Subclasses rely on this
        // order.
        initSensors()
        initViews()
        loadData()
        setupStatusBar()
    }

    // 酌情重写
    open fun setupStatusBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarColor(R.color.white)
        bar.statusBarDarkFont(true)
        bar.navigationBarDarkIcon(true, 0.2f)
        bar.init()
    }

    override fun onDestroy() {
        // Adds an end record stamped with the current time, then uploads the start and end records
        // together. r!! throws if this check is true here but was false in onCreate, which left
        // behaviorModel null.
        if (shouldRecordBehavior()) {
            val r = behaviorModel
            val recordModel: BehaviorRecord = BehaviorRecord()
            recordModel.setStartTime(System.currentTimeMillis().toString())
            recordModel.setControlNo("")
            r!!.getRecords().add(recordModel)
            Logger.log(Log.DEBUG, "upload behavior records:" + this.behaviorModel)
            // The uploader's shared Gson is created on first use before the upload.
            if (BehaviorUploader.gson == null) {
                BehaviorUploader.gson = Gson()
            }
            BehaviorUploader.upload(this, r)
        }
        // A loading dialog this screen still shows goes with it, so the static holder keeps no
        // destroyed window.
        val loading = ServiceHolder.service
        // Matches only a dialog whose context is a ContextWrapper around this exact activity.
        // Errors from dismiss are swallowed, and the holder is cleared either way.
        if (loading != null && (loading.context as? ContextWrapper)?.baseContext === this) {
            try { loading.dismiss() } catch (e: Exception) { }
            ServiceHolder.service = null
        }
        super.onDestroy()
    }

    /**
     * Uses the overridden startActivity and finish, so both transitions apply.
     */
    fun startAndFinish(normalIntent: Intent) {
        this.startActivity(normalIntent)
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.alpha_in_left, R.anim.slide_out_right)
    }

    /**
     * Reads the platform's internal Window styleable array by reflection and resolves it against
     * this activity's theme. It then asks ActivityInfo.isTranslucentOrFloating for the answer. Any
     * failure is logged and reported as false. It is re-evaluated on each call from onCreate and
     * setRequestedOrientation.
     */
    fun isTranslucent(): Boolean {
        var translucent = false
        try {
            val clz = Class.forName("com.android.internal.R\$styleable")
            val field = clz.getField("Window")
            val styleableArr = field.get(null) as IntArray
            val typedArray = obtainStyledAttributes(styleableArr)
            val method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            method.setAccessible(true)
            translucent = method.invoke(null, typedArray) as Boolean
            typedArray.recycle()
            method.setAccessible(false)
        } catch (e: Exception) {
            Logger.logWithTag(javaClass.simpleName, Log.getStackTraceString(e))
        }
        return translucent
    }

    /**
     * By default only BasicInfoActivity records behavior. The answer must be the same in onCreate
     * and onDestroy.
     */
    open fun shouldRecordBehavior(): Boolean {
        return this is BasicInfoActivity
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            // Android 8.0 上透明Activity不设置屏幕方向
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Each start variant here applies the same slide-in transition after launching.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.alpha_out_right)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_left, R.anim.alpha_out_right)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.slide_in_left, R.anim.alpha_out_right)
    }


}
