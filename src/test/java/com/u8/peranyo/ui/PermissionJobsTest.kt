/*
 * Robolectric tests for PermissionRequestActivity: the agreement box, the system permission prompt
 * with partial, full and refused answers, and the terms and privacy pages opened from links in the
 * agreement text. answerPrompt drives the blankj UtilsTransActivity that the request opens. It
 * grants the listed permissions and passes the matching results back, so the screen reacts as it
 * would to a real answer. tap() runs the main looper idle after each click, so the screen's
 * reaction is done before the next check.
 */
package com.u8.peranyo.ui

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.finance.dialog.PolicyAgreementDialog
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.pera4u.peso.R
import com.u8.peranyo.MainActivity
import com.u8.peranyo.SplashActivity
import com.u8.peranyo.StandIn
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The permission screen: the agreement, the permission prompt and its answers, the terms and privacy pages. */
@RunWith(RobolectricTestRunner::class)
class PermissionJobsTest {
    /**
     * The StandIn server is started once for the class. It serves the terms and privacy pages.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }

        /**
         * CAMERA, NETWORK and PHONE are the three permissions the screen asks for. All three must
         * be granted before MainActivity opens.
         */
        val CAMERA = Manifest.permission.CAMERA
        val NETWORK = Manifest.permission.ACCESS_NETWORK_STATE
        val PHONE = Manifest.permission.READ_PHONE_STATE
    }

    /**
     * A getter, so each access reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // J3 (and J1's other way)
    @Test
    fun anUngrantedDeviceGoesToPermissionsWhereAPartialGrantAsksAgainAndTheFullOneOpensMain() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The main looper is moved on 2.1 seconds, enough for the splash screen's delayed step to
        // start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        val screen = opens(PermissionRequestActivity::class.java)

        tick(screen)
        tap(screen.agreeView)
        // With PHONE still denied, the screen stays open and is ready to ask again.
        answerPrompt(CAMERA, NETWORK)
        assertFalse(screen.isFinishing)
        answerPrompt(PHONE)
        // Once all three are granted, MainActivity is started and the permission screen finishes.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    // J3
    @Test
    fun agreeWithoutTheTickOnlyAsksForIt() {
        val screen = Robolectric.buildActivity(PermissionRequestActivity::class.java).setup().get()
        tap(screen.agreeView)
        // Without the tick, agree only shows the check-agree toast and starts nothing.
        assertEquals(app.getString(R.string.check_agree_tips), toast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // J3
    @Test
    fun refusalsAreCountedAndThenAgreeOpensTheAppSettings() {
        // With the rationale flag set for all three permissions, each denial counts as a refusal
        // the user can still be asked about again.
        listOf(CAMERA, NETWORK, PHONE).forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
        // A resolver for the app-details settings intent is added, so the screen can start it.
        shadowOf(app.packageManager).addResolveInfoForIntent(settings,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppInfo" } })
        val screen = Robolectric.buildActivity(PermissionRequestActivity::class.java).setup().get()
        tick(screen)

        tap(screen.agreeView)
        answerPrompt()
        // After the first refusal, the stored RefusePermission count is still 0.
        assertEquals(0, SPUtils.getInstance("").getInt("RefusePermission"))
        tap(screen.agreeView)
        answerPrompt()
        // The second refusal raises the count to 1.
        assertEquals(1, SPUtils.getInstance("").getInt("RefusePermission"))

        // With one refusal counted, agree opens the app's settings page instead of the prompt, and
        // the screen stays open.
        tap(screen.agreeView)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.action)
        assertFalse(screen.isFinishing)
    }

    // J4
    @Test
    fun theAgreementAndPrivacyLinksOpenTheirPagesAndTheAnswerSetsTheTick() {
        val screen = Robolectric.buildActivity(PermissionRequestActivity::class.java).setup().get()
        val text = screen.agreeStatementView.text as Spanned
        // The spans are sorted by start position, so links[0] is the first link in the text
        // (terms) and links[1] is the next one (privacy).
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }

        links[0].onClick(screen.agreeStatementView)
        var page = agreementDialog()
        assertEquals(screen.getString(R.string.permission_request_agree2), page.titleView.text.toString())
        assertEquals(StandIn.server.baseUrl() + "/TermsAndConditions.html", shadowOf(page.webView).lastLoadedUrl)
        // Agreeing in the page dialog ticks the screen's box.
        tap(page.agreeView)
        assertTrue(screen.checkBox.isChecked)

        links[1].onClick(screen.agreeStatementView)
        page = agreementDialog()
        assertEquals(screen.getString(R.string.permission_request_agree4), page.titleView.text.toString())
        assertEquals(StandIn.server.baseUrl() + "/PRIVACYPOLICY.html", shadowOf(page.webView).lastLoadedUrl)
        // Disagreeing unticks the box and closes the dialog.
        tap(page.disagreeView)
        assertFalse(screen.checkBox.isChecked)
        assertFalse(page.isShowing)
    }

    /** The system's permission prompt: the user allows [allowed] and denies the rest. */
    private fun answerPrompt(vararg allowed: String) {
        // The request starts UtilsTransActivity, which is built here from that started intent.
        val prompt = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(prompt).lastRequestedPermission
        // Building the prompt starts the system's request-permissions intent, which comes next in
        // the queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).nextStartedActivity.action)
        shadowOf(app).grantPermissions(*allowed)
        // The results follow the order of requestedPermissions, which onRequestPermissionsResult
        // expects.
        val results = request.requestedPermissions.map {
            if (it in allowed) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ticks the agreement box (a box with no listener of its own). */
    private fun tick(screen: PermissionRequestActivity) {
        // The box is clicked directly, so the tap() helper's idle pass is not needed here.
        shadowOf(screen.checkBox).checkedPerformClick()
        assertTrue(screen.checkBox.isChecked)
    }

    /**
     * Fails unless the latest dialog is a PolicyAgreementDialog that is still showing.
     */
    private fun agreementDialog(): PolicyAgreementDialog {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PolicyAgreementDialog && dialog.isShowing)
        return dialog as PolicyAgreementDialog
    }

    /**
     * Reads the next started intent at once without waiting, so the caller must have run the
     * looper already. It builds cls from that intent.
     */
    private fun <T : android.app.Activity> opens(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** utilcode's ToastUtils shows its text in the toast's own view. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Fails if the view is not clickable. The looper is then run idle, so toasts, dialogs and
     * started screens are in place.
     */
    private fun tap(view: View) {
        assertTrue(shadowOf(view).checkedPerformClick())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
