/*
 * Tests the loan tab's apply flow, the partner product and the order state screens through
 * MainActivity's LoanFragment. The companion's `certified` logs a phone in and fills the chosen
 * certification sections in the server state. Every MainActivity is built through `mainActivity`,
 * which records its controller in `opened`, and the @After hook destroys them all. This keeps
 * stale screens from reacting in later tests. Each test polls with StandIn.until, because the tab
 * loads from the server asynchronously.
 */
package com.u8.peranyo.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pera4u.peso.R
import com.u8.peranyo.MainActivity
import com.u8.peranyo.StandIn
import app.finance.dialog.ExtensionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.Params
import standin.State

/** The loan tab: apply, the partner product, the order's state and its extension. */
@RunWith(RobolectricTestRunner::class)
class LoanJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Starts the server once for the class; every test uses its own phone number, so users
            // and orders do not collide.
            StandIn.start()
        }

        /** Logs [phone] in and fills on the server the certification sections named. */
        fun certified(phone: String, vararg sections: String): State.User {
            StandIn.logIn(phone)
            val state = StandIn.server.state()
            // Edits the shared server state under its lock, the same way the order insert below
            // does.
            synchronized(state) {
                // The user exists only because logIn just created it; `!!` fails fast otherwise.
                val u = state.users[phone]!!
                u.fullname = "Ana Cruz"
                // Each named section gets one field and unnamed ones are left untouched, so
                // repeated calls add sections; applyGoesToTheFirstUnfinishedStep relies on this.
                if ("base_info" in sections) u.basicInfo["email"] = "ana@mail.example"
                if ("user_work" in sections) u.workInfo["employment_type"] = "1"
                if ("contacts" in sections) u.contacts["relation1"] = "1"
                if ("id_front" in sections) u.identityFiles["file_card"] = Params.Upload()
                if ("faces" in sections) u.livenessId = "live-$phone"
                if ("bankcard" in sections) u.accounts.add(State.Account().apply {
                    id = "$phone-1"; payment_type = "bank"; channel = "BDO Unibank"; account_no = "1234567890"; status = 1
                })
                return u
            }
        }

        /**
         * All six sections, for tests that need a fully certified user.
         */
        val ALL = arrayOf("base_info", "user_work", "contacts", "id_front", "faces", "bankcard")

        /** The screens a test opened; closed after it, so none stays subscribed to the app's events. */
        val opened = mutableListOf<ActivityController<*>>()

        fun closeAll() {
            // Takes every screen through pause, stop and destroy in lifecycle order, then clears
            // the list so the next test starts empty.
            opened.forEach { it.pause().stop().destroy() }
            opened.clear()
        }

        /**
         * Goes through setup so the activity is resumed, and records the controller for closeAll.
         */
        fun mainActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()

        /**
         * The loan tab is the first fragment; the cast throws if the order of tabs changes.
         */
        fun loanTab(main: MainActivity): LoanFragment = main.fragments[0] as LoanFragment

        /**
         * Each call takes the next queued start intent off the list, and returns null when none is
         * left.
         */
        fun startedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @After
    fun close() = closeAll()

    // J20
    @Test
    fun applyGoesToTheFirstUnfinishedStepThenToTheSignScreen() {
        val phone = "9173000020"
        val user = certified(phone, "base_info", "user_work")
        val tab = loanTab(mainActivity())
        // Waits for the product's amount range to load before tapping apply, so the tap has a
        // product to act on.
        StandIn.until { tab.tvLoanAmount.text.startsWith("1000-5000") }

        tab.tvApply.performClick()
        var next: Intent? = null
        // Polls until the app starts a screen, and keeps the intent in next.
        StandIn.until { startedActivity()?.also { next = it } != null }
        // With only base info and work done, apply sends the user to the contacts step.
        assertEquals(ContactInfoActivity::class.java.name, next!!.component!!.className)

        certified(phone, "contacts")
        tab.tvApply.performClick()
        StandIn.until { startedActivity()?.also { next = it } != null }
        // Once contacts is filled in, the next unfinished step is identity.
        assertEquals(IdentityActivity::class.java.name, next!!.component!!.className)

        certified(phone, *ALL)
        val app = RuntimeEnvironment.getApplication()
        // The permission and the last known GPS fix let apply send a location; the server records
        // the street and longitude it received in user.application.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(
            LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 10.3157; longitude = 123.8854 })
        tab.tvApply.performClick()
        StandIn.until { startedActivity()?.also { next = it } != null }
        assertEquals(SignActivity::class.java.name, next!!.component!!.className)
        assertEquals("Cebu City", user.application.get("street").asString)
        assertEquals("123.8854", user.application.get("longitude").asString)
    }

    // J27
    @Test
    fun thePartnerProductShowsAndOpensItsLink() {
        certified("9173000027")
        val tab = loanTab(mainActivity())
        // The partner product comes from the server, so the test waits for its name before
        // checking the other fields.
        StandIn.until { tab.adNameView.text == "Partner Cash" }
        assertEquals(View.VISIBLE, tab.adLayout.visibility)
        assertEquals("0.05%", tab.adPercentView.text.toString())
        assertEquals("91-180Days", tab.adDaysView.text.toString())
        assertEquals("2000-20000PHP", tab.adAccountView.text.toString())

        tab.adLayout.performClick()
        val intent = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The partner link opens in a browser intent, with the URL built on the server's base
        // address.
        assertEquals(StandIn.server.baseUrl() + "/page/partner.html", intent.dataString)
    }

    // J28
    @Test
    fun theOrderStateShowsAndAnExtensionLeadsToTheRepaymentTab() {
        val user = certified("9173000028", *ALL)
        val state = StandIn.server.state()
        // A PENDING order that was just signed and is due in 14 days; it is added under the lock,
        // the same way certified edits the state.
        val order = State.Order().apply {
            id = 9173028; user_id = user.id; order_no = "PO9173028"; reference_no = "RN9173028"
            principal = 3000.0; loan_days = 14; interest_fee = 42.0; repay_amount = 3042.0; status = "PENDING"
            signedAt = state.now(); dueAt = signedAt + 14 * State.DAY
        }
        synchronized(state) { state.orders.add(order) }
        val main = mainActivity()
        val tab = loanTab(main)
        StandIn.until { tab.waitContentLayout.visibility == View.VISIBLE }
        // While the order is pending, the tab shows the waiting view with "Verifying" and hides
        // the product.
        assertEquals("Verifying", tab.tvWaitStatus.text.toString())
        assertEquals(View.GONE, tab.productLayout.visibility)

        // paid out 20 days ago, due 3 days ago: the tab shows it overdue when it is shown again
        synchronized(state) {
            // The due time is moved to three days ago plus one hour, so it is between two and
            // three full days past; the tab is expected to say 3 days.
            order.signedAt = state.now() - 20 * State.DAY; order.dueAt = state.now() - 3 * State.DAY + 3_600_000
        }
        // Switching to another tab and back makes the loan tab reload the order.
        main.tabViews[2].performClick()
        main.tabViews[0].performClick()
        // Both the overdue view and the extension info have to load before the tip and the trial
        // layout can be checked.
        StandIn.until { tab.overdueContentLayout.visibility == View.VISIBLE && tab.extensionInfo != null }
        assertTrue(tab.tvOverdueTips.text.toString(), tab.tvOverdueTips.text.contains(" 3 days overdue"))
        // Closing the overdue tip reveals the extension trial with its status and suggested
        // amount.
        tab.ivOverdueClose.performClick()
        assertEquals(View.VISIBLE, tab.extensionTrialLayout.visibility)
        assertEquals("Overdue", tab.extensionTrialLayout.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("282PHP", tab.extensionTrialLayout.findViewById<TextView>(R.id.tv_extension_amount).text.toString())

        tab.tvExtensionApply.performClick()
        // Tapping apply makes the server record the renewal as status 1 and 7 days, and opens the
        // extension dialog with the suggested amount.
        StandIn.until { ShadowDialog.getLatestDialog() is ExtensionDialog }
        assertEquals(1, order.renewal_status)
        assertEquals(7, order.renewal_days)
        val dialog = ShadowDialog.getLatestDialog() as ExtensionDialog
        val amount = dialog.findViewById<EditText>(R.id.et_count)
        assertEquals("282", amount.text.toString())
        // an empty amount, or one that is not a number, keeps the dialog open
        amount.setText("")
        // Empty input does not dismiss the dialog, and neither does a lone dot.
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(dialog.isShowing)
        amount.setText(".")
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(dialog.isShowing)
        // An amount above the suggested 282 is accepted; the dialog closes and the app switches to
        // tab 1.
        amount.setText("300")
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        StandIn.until { main.currentTab == 1 }
        assertTrue(!dialog.isShowing)
    }
}
