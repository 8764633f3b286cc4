/*
 * Shows the splash layout for two seconds while it collects device readings and starts background
 * requests, then opens either the main screen or the permission screen. BaseActivity's onCreate
 * calls initSensors, initViews and loadData in that order. So the motion listener, the battery
 * receiver and the countdown all start before the update check and the IP lookup are sent. Both
 * the countdown and onResume lead into navigateToMain, which the navigated and mHasLogin flags
 * gate. onDestroy undoes each registration made in initSensors.
 */
package com.u8.peranyo

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils
import com.pera4u.peso.R
import com.u8.peranyo.base.BaseActivity
import com.u8.peranyo.common.ApiRequest
import com.u8.peranyo.common.DeviceInfo
import com.u8.peranyo.common.PeranyoFinanceApi
import com.u8.peranyo.data.UpdateAppBean
import com.u8.peranyo.receiver.BatteryReceiver
import com.u8.peranyo.ui.PermissionRequestActivity
import ui.dialog.StorageInfo
import ui.dialog.CityIpFetcher
import sensors.SensorData
import app.splash.UpdateCheckCallback

class SplashActivity : BaseActivity() {
    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * Kept as fields so onDestroy can unregister the listener and receiver and cancel the timer
     * that initSensors started.
     */
    var sensorManager: SensorManager? = null
    var sensorListener: SensorEventListener? = null
    var batteryReceiver: BroadcastReceiver? = null
    var splashTimer: CountDownTimer? = null
    /**
     * Only read here. When it is true, the countdown's finish does not navigate.
     */
    @JvmField
    var navigated = false
    @JvmField
    var mInfo: UpdateAppBean? = null
    @JvmField
    var mHasLogin = false
    /**
     * Returned by shouldRecordBehavior. It is true at creation, so BaseActivity's onCreate builds
     * a behavior model with a start record. onDestroy sets it to false first, so BaseActivity's
     * onDestroy then skips adding the end record and uploading.
     */
    var startMain = true

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initViews() {
    }

    override fun initSensors() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        val gyroscope = sensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // One listener serves both sensors and tells their events apart by sensor type.
        sensorListener = SplashSensorListener()
        sensorManager!!.registerListener(
            sensorListener,
            gyroscope,
            SensorManager.SENSOR_DELAY_NORMAL
        )
        sensorManager!!.registerListener(
            sensorListener, accelerometer,
            SensorManager.SENSOR_DELAY_NORMAL
        )
        batteryReceiver = BatteryReceiver()
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registered with this activity as the context. It must be unregistered in onDestroy,
        // which does so.
        ContextCompat.registerReceiver(this, batteryReceiver, iFilter, ContextCompat.RECEIVER_EXPORTED)

        // Fires onFinish once after 2000 ms. The 1000 ms ticks do nothing.
        splashTimer = object : CountDownTimer(2000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (!navigated) {
                    navigateToMain()
                }
            }
        }.also { it.start() }
    }

    override fun finish() {
        super.finish()
        // Runs after BaseActivity's finish has set its own pair. This later call replaces that
        // pair, so this screen leaves with alpha_out_right.
        overridePendingTransition(R.anim.alpha_in_left, R.anim.alpha_out_right)
    }

    override fun shouldRecordBehavior(): Boolean {
        return startMain
    }

    /**
     * Opens MainActivity only when camera, network state and phone state are all granted.
     * Otherwise it opens PermissionRequestActivity. Either way the splash then finishes, so it is
     * not left on the back stack.
     */
    fun navigateToMain() {
        val intent = if (PermissionUtils.isGranted(
            Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE)) {
            Intent(this@SplashActivity, MainActivity::class.java)
        } else {
            Intent(this@SplashActivity, PermissionRequestActivity::class.java)
        }

        // Goes through BaseActivity's startActivity, so the slide-in transition is applied.
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Must be cleared before super.onDestroy, because BaseActivity's onDestroy reads it
        // through shouldRecordBehavior.
        startMain = false
        super.onDestroy()
        unregisterReceiver(batteryReceiver)
        sensorManager?.unregisterListener(sensorListener)
        // Cancelling stops onFinish from navigating after the screen is gone.
        splashTimer!!.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (this.mHasLogin) {
            this.navigateToMain()
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. Each
     * event overwrites the matching three-value array in the shared SensorData with the latest x,
     * y and z. Events from any other sensor type are ignored.
     */
    class SplashSensorListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_GYROSCOPE) {
                val tracker = obtainSensorData()
                if (tracker != null) {
                    val x = event.values[0]
                    val y = event.values[1]
                    val z = event.values[2]
                    tracker.gyroscopeValues[0] = x
                    tracker.gyroscopeValues[1] = y
                    tracker.gyroscopeValues[2] = z
                }
            } else if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                val tracker = obtainSensorData()
                if (tracker != null) {
                    val x = event.values[0]
                    val y = event.values[1]
                    val z = event.values[2]
                    tracker.accelerometerValues[0] = x
                    tracker.accelerometerValues[1] = y
                    tracker.accelerometerValues[2] = z
                }
            }
        }

        // 懒加载传感器数据单例（双重检查）
        private fun obtainSensorData(): SensorData? {
            if (SensorData.instance == null) {
                synchronized(SensorData::class.java) {
                    if (SensorData.instance == null) {
                        SensorData.instance = SensorData()
                    }
                }
            }
            return SensorData.instance
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    /**
     * Sends a GET (method 1) for update info, with the numeric version put into APP_UPDATE_URL.
     * The result is parsed as UpdateAppBean and handed to UpdateCheckCallback. It is skipped when
     * PeranyoFinanceApi has no instance.
     */
    override fun loadData() {
        if (PeranyoFinanceApi.getInstance() != null) {
            val callback = UpdateCheckCallback(this@SplashActivity)
            // DeviceInfo.instance must already be assigned, or this line throws.
            val config = DeviceInfo.instance!!
            val version = config.getNumericVersion()
            val builder = ApiRequest.ApiRequestBuilder()
            builder.url = String.format(PeranyoFinanceApi.APP_UPDATE_URL, version)
            builder.method = 1
            builder.responseType = UpdateAppBean::class.java
            builder.callback = callback
            builder.execute()
        }
        // The IP lookup starts only when StorageInfo holds no client IP (null or empty).
        if (TextUtils.isEmpty(StorageInfo.clientIp)) {
            CityIpFetcher().start()
        }
    }


}
