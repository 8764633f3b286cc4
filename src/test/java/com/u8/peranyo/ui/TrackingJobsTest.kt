/*
 * Checks what the app reports about its user: the fields chosen on BasicInfoActivity reach the
 * server as behaviour records once that screen is destroyed, and opening the login agreement and
 * logging in by SMS code leave named events in AppsFlyerLib's list. The server is started once for
 * the class. The file has its own tap, which fails on a view that cannot be clicked, and its own
 * pick, which waits for the popup's list to fill.
 */
package com.u8.peranyo.ui

import android.content.Intent
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.LoginAgreementSpan
import app.finance.dialog.PolicyAgreementDialog
import com.appsflyer.AppsFlyerLib
import com.pera4u.peso.R
import com.u8.peranyo.StandIn
import com.u8.peranyo.common.ClickGuard
import com.u8.peranyo.common.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the app records of its user: behaviour records uploaded to the server, analytics events. */
@RunWith(RobolectricTestRunner::class)
class TrackingJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    // J48
    @Test
    fun theBasicInfoScreenUploadsItsBehaviourRecordsWhenItCloses() {
        // Every test uses its own phone number, so its user stays apart from other tests' users on
        // the shared server.
        StandIn.logIn("9175000048")
        val user = StandIn.server.state().users["9175000048"]!!
        val screen = Robolectric.buildActivity(BasicInfoActivity::class.java).setup()
        val basic = screen.get()
        tap(basic.inputEducationLevel)
        pick(2)
        tap(basic.inputMaritalStatus)
        pick(1)
        // The records go up only when the screen closes, so it is driven through pause, stop and
        // destroy before the wait.
        screen.pause().stop().destroy()
        StandIn.until { user.behaviorRecords.size >= 4 }

        val records = user.behaviorRecords.map { it.asJsonObject }
        // associateBy keeps the last record for each controlNo, and records without one fall under
        // the null key.
        val byControl = records.associateBy { it.get("controlNo")?.asString }
        assertEquals("College", byControl["P02_S_Education"]!!.get("newValue").asString)
        assertEquals("College", byControl["P02_S_Education"]!!.get("oldValue").asString)
        assertTrue(byControl["P02_S_Education"]!!.get("startTime").asString.toLong() > 0)
        assertEquals("Married", byControl["P02_S_Marital"]!!.get("newValue").asString)
        // the screen's own records: when it opened and when it closed
        val times = records.filter { it.get("controlNo")?.asString == "" }.map { it.get("startTime").asString.toLong() }
        assertEquals(2, times.size)
        assertTrue(times[0] <= times[1])
    }

    // J49
    @Test
    fun agreeingAndLoggingInReachTheAnalyticsService() {
        // AppsFlyerLib is a single instance that keeps its events across tests, so only events
        // logged after this count are compared.
        val before = AppsFlyerLib.getInstance().events.size
        UserSession.getInstance().clearLogin()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val statement = login.statementView.text as Spanned
        statement.getSpans(0, statement.length, LoginAgreementSpan::class.java)[0].onClick(login.statementView)
        val agreement = ShadowDialog.getShownDialogs().filterIsInstance<PolicyAgreementDialog>().last()
        assertTrue(shadowOf(agreement.webView).lastLoadedUrl.startsWith(StandIn.server.baseUrl() + "/"))
        tap(agreement.findViewById(R.id.tv_agree))

        login.findViewById<TextView>(R.id.ed_phone_number).text = "9175000049"
        tap(login.findViewById(R.id.tv_login_otp))
        var intent: Intent? = null
        // nextStartedActivity takes the intent off the queue, so it is kept here and handed to the
        // SMS screen with its extras.
        StandIn.until { intent = shadowOf(app).nextStartedActivity; intent != null }
        val sms = Robolectric.buildActivity(LoginSMSActivity::class.java, intent).setup().get()
        // No button is tapped: the wait is on hasToken, so entering the full code alone has to
        // complete the login.
        sms.etCode.setText(StandIn.server.lastCode("9175000049"))
        StandIn.until { UserSession.getInstance().hasToken() }

        val events = AppsFlyerLib.getInstance().events.drop(before).map { it.name }
        assertEquals(listOf("00_event_init_agreement", "event_log_in", "event_register"), events)
    }

    /** Picks row [position] of the list popup the last tap opened, once its list arrived. */
    private fun pick(position: Int) {
        var list: RecyclerView? = null
        // Each try reads the popup again and accepts only a showing one whose adapter has more
        // than position rows.
        StandIn.until {
            list = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > position
        }
        list!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list!!.layout(0, 0, 1080, 1920)
        list!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun tap(view: View) {
        ClickGuard.lastClickTime = 0
        // checkedPerformClick throws for a view that is not shown or not enabled, and the
        // assertion also needs a click listener to have run.
        assertTrue(shadowOf(view).checkedPerformClick())
    }
}
