/*
 * Runs the launch-time screens under Robolectric against the server that StandIn starts. It covers
 * the splash's sensor and battery recording, the update dialog's copy, cancel and download paths,
 * and tab switching on the main screen. Time is driven by hand through the main looper, so a delay
 * is tested by how far the clock moves. newerVersion edits the shared server's state for one test
 * and puts it back afterwards. tap and updateDialog wait for the app's posted and network work to
 * settle.
 */
package com.u8.peranyo

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.finance.dialog.UpgradeDialog
import com.pera4u.peso.R
import com.u8.peranyo.receiver.BatteryReceiver
import com.u8.peranyo.ui.LoanDetailActivity
import com.u8.peranyo.ui.LoanFragment
import com.u8.peranyo.ui.MineFragment
import com.u8.peranyo.ui.NewRepaymentFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import sensors.SensorData

/** The start: launch, the update check and download, the main screen's tabs. */
@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }
    }

    /**
     * Read through a getter because Robolectric gives each test its own application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // J1
    @Test
    fun theSplashRecordsSensorsAndBatteryThenOpensMainOnAGrantedDevice() {
        grantAll()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The splash can only register for sensors that the shadow SensorManager knows, so both
        // are added before the splash is built.
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(gyroscope)
        shadowOf(sensors).addSensor(accelerometer)
        // A sticky broadcast reaches a receiver as soon as it registers, so the splash sees the
        // battery at start. Level 37 of scale 50 is expected back as 74, that is 37 × 100 / 50.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
            .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))

        val screen = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = screen.get()
        // Sent after setup, once the splash's listener is registered. SensorData.instance must
        // exist by then, or the assertions fail with a NullPointerException.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, floatArrayOf(0.1f, 0.2f, 0.3f)).build())
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(9.7f, 0.4f, -1f)).build())
        assertArrayEquals(floatArrayOf(0.1f, 0.2f, 0.3f), SensorData.instance.gyroscopeValues, 0f)
        assertArrayEquals(floatArrayOf(9.7f, 0.4f, -1f), SensorData.instance.accelerometerValues, 0f)
        assertEquals(74, BatteryReceiver.level)
        assertTrue(BatteryReceiver.charging)

        // Nothing has started at 1500 ms but MainActivity has by 2100 ms, which pins the splash
        // delay between those two times.
        advance(1500)
        assertNull(shadowOf(app).nextStartedActivity)
        advance(600)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        screen.pause().stop().destroy()
        assertFalse(shadowOf(sensors).hasListener(splash.sensorListener))
    }

    // J2
    @Test
    fun aNewerVersionShowsTheUpdateCopyTakesTheLinkAndLaterGoesToMain() {
        grantAll()
        newerVersion("1.0.3", forcible = false) {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // the check's reply reaches UpdateCheckCallback parsed, on the main thread (it builds the dialog there)
            val dialog = updateDialog()
            assertEquals("Pay in two steps now.", dialog.contentText.text.toString())
            // mInfo holds the parsed reply, showing that the server's version reached the activity
            // and not only the dialog.
            assertEquals("1.0.3", splash.mInfo!!.version)

            tap(dialog.findViewById(R.id.tv_copy))
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(StandIn.server.baseUrl() + "/download/app.apk", clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertEquals(app.getString(R.string.copy_success), toast())
            // Three seconds later, copying the link still has not left the splash. Only cancel
            // moves on to MainActivity.
            advance(3000)
            assertNull(shadowOf(app).nextStartedActivity)

            tap(dialog.cancelButton)
            assertFalse(dialog.isShowing)
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    // J2
    @Test
    fun aForcedUpdateHasNoCancelAndDownloadsTheApkForTheInstaller() {
        grantAll()
        StandIn.forgetFileProviderRoots()
        newerVersion("2.1.0", forcible = true) {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            val dialog = updateDialog()
            // A forcible update hides cancel, so yes is the only button that leads on.
            assertEquals(View.GONE, dialog.cancelButton.visibility)

            tap(dialog.yesButton)
            assertFalse(dialog.isShowing)
            var install: Intent? = null
            // The download runs off the main thread, so the test polls until the installer intent
            // appears.
            StandIn.until { install = shadowOf(app).nextStartedActivity; install != null }
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            assertEquals("application/vnd.android.package-archive", install!!.type)
            val apk = File(File(app.cacheDir, "apk"), "app.apk")
            // Read as ISO-8859-1, so every byte of the file maps to one char and the bytes compare
            // exactly.
            assertEquals("PK\u0003\u0004 app 2.1.0", apk.readText(Charsets.ISO_8859_1))
            // The data uri ends with the path of the file the download wrote under the cache
            // folder.
            assertTrue(install!!.data.toString().endsWith("/apk/app.apk"))
        }
    }

    // J2: versions are compared part by part: 1.1 is newer than the installed 1.0.0
    @Test
    fun aVersionWithFewerDigitsCanBeNewer() {
        grantAll()
        newerVersion("1.1", forcible = false) {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            assertTrue(updateDialog().isShowing)
        }
    }

    // J5
    @Test
    fun theTabsSwitchOnTapsAndRepayNowShowsTheRepaymentTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.fragments[0] is LoanFragment && main.fragments[0].isVisible)
        tap(main.findViewById(R.id.tv_tab_mine))
        assertShows(main, MineFragment::class.java)
        tap(main.findViewById(R.id.tv_tab_loan))
        assertShows(main, LoanFragment::class.java)

        // The detail screen runs in the same application as main, so its repay tap switches main's
        // tab while main stays behind it.
        val detail = Robolectric.buildActivity(LoanDetailActivity::class.java).setup().get()
        tap(detail.findViewById(R.id.tv_repay_now))
        assertShows(main, NewRepaymentFragment::class.java)
        assertTrue(main.findViewById<View>(R.id.tv_tab_repayment).isSelected)
        assertTrue(detail.isFinishing)
    }

    /**
     * Each fragment must be added and not hidden exactly when it is of the tab's class. So one tab
     * shows, and every other fragment is hidden or absent.
     */
    private fun assertShows(main: MainActivity, tab: Class<out Fragment>) {
        main.fragments.forEach { assertEquals(tab.isInstance(it), it.isAdded && !it.isHidden) }
    }

    /** Runs [block] while the server offers [version]; the shared server gets its own entry back. */
    private fun newerVersion(version: String, forcible: Boolean, block: () -> Unit) {
        // state().data is the server's live object, so the edits below take effect on the next
        // request.
        val data = StandIn.server.state().data
        // deepCopy is needed because this same latestApp object is edited next. A plain reference
        // would be put back already changed.
        val before = data.getAsJsonObject("latestApp").deepCopy()
        data.getAsJsonObject("latestApp").addProperty("version", version)
        data.getAsJsonObject("latestApp").addProperty("content", "Pay in two steps now.")
        data.getAsJsonObject("latestApp").addProperty("forcible", forcible)
        try {
            block()
        } finally {
            // Sits in finally, so a failing block still leaves later tests the original entry.
            data.add("latestApp", before)
        }
    }

    private fun updateDialog(): UpgradeDialog {
        // Polls because the update check's reply arrives from a network thread.
        StandIn.until { ShadowDialog.getLatestDialog() is UpgradeDialog }
        return ShadowDialog.getLatestDialog() as UpgradeDialog
    }

    /**
     * The runtime permissions these tests treat as a fully granted device.
     */
    private fun grantAll() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)

    /** utilcode's ToastUtils shows its text in the toast's own view. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun tap(view: View) {
        // checkedPerformClick refuses a view that is not visible or enabled, and the assertion
        // also needs a click listener to have run. Idling then runs what the click posted.
        assertTrue(shadowOf(view).checkedPerformClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Advances the main looper's clock by ms and runs everything that falls due, without sleeping.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
