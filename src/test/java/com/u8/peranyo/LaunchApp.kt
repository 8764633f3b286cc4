/*
 * Drives the app's real launch path screen by screen under Robolectric and prints what a user
 * would see, without asserting anything. The @BeforeClass hook starts the server before the
 * application exists. launch then walks the chain of started activities, and actAsUser plays the
 * user's part wherever a screen waits. save and texts record each screen. Only one controller is
 * resumed at a time; earlier ones stay paused and stopped in behind until they finish and are
 * destroyed.
 */
package com.u8.peranyo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.u8.peranyo.ui.PermissionRequestActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Not a test: "starts" the app on the Robolectric host for a person to look at, against the
 * stand-in server (stubs/server) on a free loopback port.
 * Not matched by Surefire's default includes (no Test suffix), so `mvn test` skips it; run it with
 *   mvn -B -ntp test -Dtest=LaunchApp [-Dlaunch.waitMs=2000]
 * It builds the LAUNCHER activity from the manifest, writes target/screens/launch-<n>-<Activity>.png
 * of its first frame, lets the main looper run for launch.waitMs (the splash delay), follows every
 * startActivity() the way the system would (up to 10 screens), then prints the resumed activity
 * and the texts on its screen, and writes its PNG again once the server's replies arrived.
 * The device is a fresh install: it holds the manifest's install-time permissions (network state,
 * internet) and none of the runtime ones. Where a screen waits for its user, the person at the
 * device acts: on the permission screen they tick the agreement and tap agree, and they allow
 * what the system's permission prompt asks.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            println("LAUNCH: stand-in server at ${StandIn.start().baseUrl()}")
        }
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // launch.waitMs defaults to 2000 ms. A value that is not a number makes toLong throw, and
        // the run stops.
        val waitMs = System.getProperty("launch.waitMs", "2000").toLong()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // getLaunchIntentForPackage gives null when there is no LAUNCHER activity, and error()
        // then throws IllegalStateException with this text.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no LAUNCHER activity in the manifest")
        var controller: ActivityController<Activity>? = null
        val behind = mutableListOf<ActivityController<Activity>>()
        var n = 0
        // Stops when a screen starts nothing more, or after ten screens, so activities that keep
        // starting each other cannot loop forever.
        while (intent != null && n < 10) {
            val previous = controller
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            controller = Robolectric.buildActivity(cls, intent).setup()
            // The previous screen moves to the background as the system would do it: paused, then
            // stopped, and kept alive in behind.
            previous?.let { behind += it.pause().stop() }
            // filter copies the list first, so removing the finished controllers does not disturb
            // the iteration. Each finished controller is destroyed once.
            behind.filter { it.get().isFinishing }.forEach { it.destroy(); behind.remove(it) }
            println("LAUNCH ${++n}: resumed ${cls.name}")
            // Runs the work the new screen posted, so the first screenshot shows its settled
            // frame.
            shadowOf(Looper.getMainLooper()).idle()
            save(controller.get(), n)
            // Moves the looper's clock forward by waitMs, so delayed posts such as a splash timer
            // fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs))
            // nextStartedActivity removes the oldest start not yet read, so each start is followed
            // exactly once.
            intent = actAsUser(controller.get(), shadowOf(app).nextStartedActivity)
            if (intent != null) println("LAUNCH $n: ${cls.simpleName} started ${intent.component?.className}" +
                (if (controller.get().isFinishing) " and finished" else ""))
        }
        val top = controller!!.get()
        // Replies come back on OkGo's threads in real time. For 1.5 s the main looper is therefore
        // drained every 50 ms, letting them land before the last screenshot.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // top and n are the same as in the last pass of the loop, so this reuses that file name
        // and replaces the PNG with the later frame.
        save(top, n)
        // Only an AndroidX LifecycleOwner gives a state; for any other activity this prints null.
        val state = (top as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState
        println("RESUMED ACTIVITY: ${top.javaClass.name} (lifecycle $state, title \"${top.title}\")")
        texts(top.window.decorView).forEach { println("  text: $it") }
    }

    /**
     * What the person at the device does where the screen waits for them: the screen it opens
     * ([started] when it waits for nobody), or null.
     */
    private fun actAsUser(activity: Activity, started: Intent?): Intent? {
        // Handles three cases. A runtime permission prompt is granted in full. A
        // PermissionRequestActivity that started nothing gets its agreement ticked and tapped.
        // Anything else is returned untouched, without idling.
        if (started?.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            // the system's permission prompt over the screen that asked
            val asked = shadowOf(activity).lastRequestedPermission
            println("LAUNCH: the system asks for ${asked.requestedPermissions.joinToString()}; the user allows")
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            // The result array holds PERMISSION_GRANTED for each permission asked, matching the
            // grants just made, so the app sees every one allowed.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        } else if (started == null && activity is PermissionRequestActivity) {
            println("LAUNCH: the user ticks the agreement and taps \"${activity.agreeView!!.text}\"")
            activity.checkBox!!.isChecked = true
            activity.agreeView!!.performClick()
        } else {
            return started
        }
        // After acting, the posted work runs. The screen that the tap or the grant started, if
        // any, is the next one followed.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private fun save(activity: Activity, n: Int) {
        val file = Screens.save(Screens.capture(activity), "launch-$n-${activity.javaClass.simpleName}")
        println("LAUNCH $n: screenshot $file")
    }

    /**
     * Collects the text of every visible TextView, depth first. A view that is not VISIBLE hides
     * its whole subtree, even children that are visible.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf("${v.javaClass.simpleName}: ${v.text}")
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
