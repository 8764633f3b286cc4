/*
 * Tests the loan history path with Robolectric activities against the StandIn server. The
 * companion's `order` writes orders straight into the server state for an already logged-in user.
 * `openHistory` then walks Mine to the history screen and waits until the expected number of rows
 * has loaded. It also lays out the list so that `row` can read the text in its child views. The
 * second test follows one row on to the detail screen, the contract dialog and the repayment tab.
 */
package com.u8.peranyo.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.finance.dialog.LoanAgreementDialog
import com.pera4u.peso.R
import com.u8.peranyo.MainActivity
import com.u8.peranyo.StandIn
import com.u8.peranyo.common.ClickGuard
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
import standin.State

@RunWith(RobolectricTestRunner::class)
class LoanHistoryJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Starts the server once for the whole class; each test logs in its own phone number,
            // so orders from one test never show in another.
            StandIn.start()
        }

        /** Puts an order of [phone]'s user in the server, signed on [signed] (yyyy-MM-dd HH:mm:ss). */
        fun order(phone: String, status: String, principal: Double, signed: String): State.Order {
            val state = StandIn.server.state()
            // getValue throws if the phone has not logged in yet, so a test must call
            // StandIn.logIn before order.
            val user = state.users.getValue(phone)
            return State.Order().apply {
                // The id is the phone number times ten plus how many orders the user already has,
                // so 9174000101's first order gets 91740001010 and its second 91740001011.
                id = phone.toLong() * 10 + state.ordersOf(user).size
                user_id = user.id
                order_no = "PO$id"
                reference_no = "RN$id"
                this.principal = principal
                loan_days = 14
                daily_rate_text = "0.1%"
                // 1.4% is 14 days at 0.1% a day: a principal of 4000 gives 56 interest, the 8%
                // processing fee gives 320, and the repay amount is 4056.
                interest_fee = principal * 0.014
                processing_fee = principal * 0.08
                withdrawal_service_charge = "60"
                repay_amount = principal + interest_fee
                this.status = status
                created_at = signed
                signed_time = signed
                paid_time = signed
                // The server's own clock sets signedAt and dueAt, which is 12 days later; the text
                // dates above are what the screens print.
                signedAt = state.now()
                dueAt = state.now() + 12 * State.DAY
                repay_time = "2026-12-27"
                state.orders.add(this)
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Mine tab -> loan history, as the user taps them; returns the history screen with its rows. */
    private fun openHistory(rows: Int): Pair<MainActivity, LoanHistoryActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_tab_mine).performClick()
        // The Mine tab builds its views after the tap, so this polls until the history entry
        // exists.
        StandIn.until { main.findViewById<View>(R.id.rl_loan_history) != null }
        // Clears the tap guard so this tap is not dropped as too close to the tab tap just before
        // it.
        ClickGuard.lastClickTime = 0
        main.findViewById<View>(R.id.rl_loan_history).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoanHistoryActivity::class.java.name, intent.component!!.className)
        val history = Robolectric.buildActivity(LoanHistoryActivity::class.java, intent).setup().get()
        // The list loads from the server, so this waits until the screen holds exactly the number
        // of orders the test created.
        StandIn.until { history.historyList.size == rows }
        // Without a measure and layout the RecyclerView creates no child views, and getChildAt in
        // row would return null.
        history.recyclerView.measure(0, 0)
        history.recyclerView.layout(0, 0, 1080, 1920)
        return Pair(main, history)
    }

    /**
     * Reads a field's text from the laid-out child at index; only valid after openHistory has done
     * its layout.
     */
    private fun row(list: RecyclerView, index: Int, id: Int) =
        list.getChildAt(index).findViewById<TextView>(id).text.toString()

    // J29: loan history from Mine lists the user's orders, newest first, with date, amount and state; back closes it.
    @Test
    fun loanHistoryListsTheOrdersWithDateAmountAndState() {
        StandIn.logIn("9174000101")
        // The orders are put in oldest first, so the newest-first order of rows 0 and 1 comes from
        // the app, not from the insert order.
        order("9174000101", "FINISHED", 2000.0, "2026-10-21 09:15:00")
        order("9174000101", "PAID", 3500.0, "2026-11-25 10:20:30")
        val (_, history) = openHistory(2)
        val list = history.recyclerView
        assertEquals("25/Nov/2026", row(list, 0, R.id.tv_date))
        // Whole amounts show with a thousands separator and no decimals, followed by the currency
        // unit string.
        assertEquals("3,500 " + app.getString(R.string.money_unit), row(list, 0, R.id.tv_amount))
        // A PAID order shows the waiting-for-repayment status, and a FINISHED one shows the finish
        // status.
        assertEquals(app.getString(R.string.loan_wait_for_repayment_status), row(list, 0, R.id.tv_status))
        assertEquals("21/Oct/2026", row(list, 1, R.id.tv_date))
        assertEquals("2,000 " + app.getString(R.string.money_unit), row(list, 1, R.id.tv_amount))
        assertEquals(app.getString(R.string.finish_status), row(list, 1, R.id.tv_status))
        history.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(history.isFinishing)
    }

    // J30: a history row opens the order's detail (amounts, dates, contract); repay now goes to the repayment tab.
    @Test
    fun loanDetailShowsTheOrderAndRepayNowOpensTheRepaymentTab() {
        StandIn.logIn("9174000102")
        val order = order("9174000102", "PAID", 4000.0, "2026-11-20 08:00:00")
        val (main, history) = openHistory(1)
        // Tapping the row starts the detail screen and passes the order id as a string extra.
        history.recyclerView.getChildAt(0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(order.id.toString(), intent.getStringExtra("order_id"))
        val detail = Robolectric.buildActivity(LoanDetailActivity::class.java, intent).setup().get()
        // The detail loads asynchronously and is non-null only once the server has answered.
        StandIn.until { detail.detail != null }
        val unit = " " + app.getString(R.string.money_unit)
        // The detail screen prints two decimals and no separator; the fee and due values are the
        // 56, 320 and 4056 from order.
        assertEquals("4000.00$unit", detail.tvActuallyPay.text.toString())
        assertEquals("56.00$unit", detail.tvInterestAmount.text.toString())
        assertEquals("320.00$unit", detail.tvServiceFee.text.toString())
        assertEquals("4056.00$unit", detail.tvDueAmount.text.toString())
        assertEquals("20/Nov/2026", detail.tvApplicationDate.text.toString())
        assertEquals("27/Dec/2026", detail.tvDueDate.text.toString())
        assertEquals("0.1%", detail.tvInterestRate.text.toString())

        // the contract is rendered for the amount the detail sends (the repay amount), though off the product's steps
        detail.tvDownload.performClick()
        // Takes the newest agreement dialog that is still showing, since dialogs from earlier
        // tests stay in ShadowDialog's list.
        val agreement = ShadowDialog.getShownDialogs().filterIsInstance<LoanAgreementDialog>().last { it.isShowing }
        // The contract HTML is loaded into the WebView later, so this waits for the first
        // loadDataWithBaseURL call.
        StandIn.until { shadowOf(agreement.webView).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(agreement.webView).lastLoadDataWithBaseURL.data.contains("Principal: 4056 PHP for 14 days"))

        detail.tvRepayNow.performClick()
        // Runs the main-looper tasks that the tap posted, where the tab switch and the finishes
        // happen.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Tab 1 is the repayment tab, and both the detail and history screens close so that it
        // shows.
        assertEquals(1, main.currentTab)
        assertTrue(detail.isFinishing)
        assertTrue(history.isFinishing)
    }
}
