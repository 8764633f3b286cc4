/*
 * Drives SignActivity under Robolectric against the StandIn server, which start launches once for
 * the whole class, and checks both the screen's text and the server's state afterwards. Every test
 * gets its user from signScreen, which certifies a phone number no other test uses, lets the test
 * edit that user, opens the screen and waits until it is filled. The companion's helpers tap, drag
 * and pick from lists, and read schedules, toasts and dialogs, waiting through StandIn.until
 * wherever a reply has to arrive. Each opened screen goes into LoanJobsTest.opened, which close
 * hands to LoanJobsTest.closeAll after every test.
 */
package com.u8.peranyo.ui

import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.SignAgreementSpan
import app.finance.dialog.LoanAgreementDialog
import app.finance.dialog.ProgressDialog
import app.finance.dialog.RetainDialog
import com.pera4u.peso.R
import com.u8.peranyo.StandIn
import com.u8.peranyo.common.ClickGuard
import com.u8.peranyo.common.UserSession
import com.u8.peranyo.widget.ChooseAccountDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.State
import ui.dialog.ServiceHolder

/** The sign screen: amount, term and coupon with the schedule, account, contract, sign, and leaving. */
@RunWith(RobolectricTestRunner::class)
class SignJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }

        /** A certified user on the sign screen, once its schedule shows. */
        fun signScreen(phone: String, setup: (State.User) -> Unit = {}): SignActivity {
            val user = LoanJobsTest.certified(phone, *LoanJobsTest.ALL)
            // setup runs holding the state object's monitor and before the activity is built, so
            // the screen's first requests already find the changed user.
            synchronized(StandIn.server.state()) { setup(user) }
            val sign = Robolectric.buildActivity(SignActivity::class.java).setup().also { LoanJobsTest.opened += it }.get()
            // Returns only once both the service fee and the withdrawal account show text, so no
            // caller reads a half-filled screen.
            StandIn.until { sign.mTvServiceFee.text.isNotEmpty() && sign.mTvWithdrawalAccount.text.isNotEmpty() }
            return sign
        }

        /** A tap after the user waited: the screens drop taps within 500 ms of the last one. */
        fun tap(view: View) {
            // Zero puts the last click as far back as it can go, so several taps in quick
            // succession within one test all get through the guard.
            ClickGuard.lastClickTime = 0
            view.performClick()
        }

        /** Drags the amount bar to [steps] above the minimum and lets go. */
        fun drag(sign: SignActivity, steps: Int) {
            // Setting progress from code does not end a touch, so the listener registered on the
            // bar is fetched from its shadow and told the finger was lifted. The asserted amounts
            // fit 500 per step above 1,000: 4 steps show 3,000 and 2 steps show 2,000.
            sign.mSeekbar.progress = steps
            shadowOf(sign.mSeekbar).onSeekBarChangeListener.onStopTrackingTouch(sign.mSeekbar)
        }

        /**
         * A RecyclerView has no rows until it is measured and laid out; an exact 1080 by 1920
         * layout creates holders for the rows that fit, and the !! throws for a position outside
         * them.
         */
        fun row(list: RecyclerView, position: Int): View {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** Picks row [position] of the list popup the last tap opened. */
        fun pick(position: Int) {
            // Unlike the pick in TrackingJobsTest this does not wait, so the popup and its rows
            // must already be there.
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            row(popup.contentView.findViewById(R.id.recyclerView), position).performClick()
        }

        /**
         * Amount, term, service fee, withdrawal fee, amount paid out, first due and second due,
         * each trimmed and joined with " | ", so one assertion covers the whole schedule.
         */
        fun schedule(sign: SignActivity) = listOf(sign.mTvLoanAmount, sign.mTvLoanTerm, sign.mTvServiceFee, sign.mTvWithdrawalFee,
            sign.mTvActuallyPayAmount, sign.mTvDueAmount, sign.mTvDueAmountSecond).joinToString(" | ") { it.text.trim() }

        /** Does [action] and waits until [view]'s text changed: the reply arrived. */
        fun changes(view: TextView, action: () -> Unit) {
            // The text is copied to a String first; an action whose reply leaves the text as it
            // was never satisfies the wait.
            val before = view.text.toString()
            action()
            StandIn.until { view.text.toString() != before }
        }

        /** The text of the last toast (ToastUtils shows it in its own view). */
        fun toast(): String? {
            StandIn.until { true }
            return ShadowToast.getTextOfLatestToast()?.toString()
                ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        }

        /** The back key on [sign]: the dialog that asks why the user leaves. */
        fun leave(sign: SignActivity): RetainDialog {
            ClickGuard.lastClickTime = 0
            sign.onBackPressed()
            // getShownDialogs also keeps dialogs already dismissed, so the wait asks for one that
            // is still showing.
            StandIn.until { ShadowDialog.getShownDialogs().any { it is RetainDialog && it.isShowing } }
            return shown(RetainDialog::class.java)
        }

        /**
         * last() takes the most recently shown match and throws NoSuchElementException when no
         * dialog of that type is showing.
         */
        fun <T> shown(type: Class<T>): T = ShadowDialog.getShownDialogs().filter { type.isInstance(it) && it.isShowing }.map { type.cast(it) }.last()
    }

    @After
    fun close() = LoanJobsTest.closeAll()

    // J21
    @Test
    fun amountTermAndCouponShowTheirSchedule() {
        val sign = signScreen("9173000021") { u ->
            // a returning borrower may also take 28 days
            StandIn.server.state().orders.add(State.Order().apply {
                id = 9173021; user_id = u.id; order_no = "PO9173021"; status = "FINISHED"; signedAt = 1; dueAt = 2
            })
        }
        // 5,000 less the 400.00 service fee and the 100.00 withdrawal fee leaves the 4500.00 paid
        // out; the fees are 8% and 2% of the amount.
        assertEquals("5,000 PHP | 14 days | 400.00 PHP | 100.00 PHP | 4500.00 PHP | 2535.00 PHP | 2535.00", schedule(sign))

        changes(sign.mTvServiceFee) { drag(sign, 4) }
        changes(sign.mTvDueAmount) { tap(row(sign.rvTwoInstallments, 1)) }
        // At 3,000 the same 8% and 2% give 240.00 and 60.00, and 3000 - 240 - 60 = 2700.00.
        assertEquals("3,000 PHP | 28 days | 240.00 PHP | 60.00 PHP | 2700.00 PHP | 771.00 PHP | 771.00", schedule(sign))

        changes(sign.mTvDueAmount) { tap(sign.inputCoupon); pick(1) }
        assertEquals("100 off your repayment", sign.selectedCoupon!!.title)
        // The coupon changes only the dues, each from 771.00 to 746.00; amount, fees and payout
        // stay as they were.
        assertEquals("3,000 PHP | 28 days | 240.00 PHP | 60.00 PHP | 2700.00 PHP | 746.00 PHP | 746.00", schedule(sign))

        tap(sign.inputContactTime)
        StandIn.until { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        pick(2)
        assertEquals("Evening", sign.inputContactTime.text.toString())
    }

    // J22
    @Test
    fun anotherWithdrawalAccountCanBeChosen() {
        val sign = signScreen("9173000022") { u ->
            u.accounts[0].status = 0
            // The first account is switched off and the added one is active, so the screen shows
            // the added one: 9171112222 masked to its last four digits.
            u.accounts.add(State.Account().apply { id = "9173000022-2"; payment_type = "other"; channel = "GCash"; account_no = "9171112222"; status = 1 })
        }
        assertEquals("**** 2222", sign.mTvWithdrawalAccount.text.toString())

        tap(sign.mTvChange)
        val dialog = shown(ChooseAccountDialog::class.java)
        StandIn.until { dialog.accounts.size == 2 }
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("**** 2222", row(list, 1).findViewById<TextView>(R.id.tv_account_number).text.toString())
        row(list, 0).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("**** 7890", sign.mTvWithdrawalAccount.text.toString())
        assertFalse(dialog.isShowing)
    }

    // J23
    @Test
    fun theContractIsForTheChosenAmountAndDays() {
        val sign = signScreen("9173000023")
        changes(sign.mTvServiceFee) { drag(sign, 2) }

        (sign.mTvStatement.text as Spanned).getSpans(0, sign.mTvStatement.text.length, SignAgreementSpan::class.java)[0].onClick(sign.mTvStatement)
        val dialog = shown(LoanAgreementDialog::class.java)
        val web: WebView = dialog.webView!!
        // The contract arrives as HTML through loadDataWithBaseURL, so the wait is for that call;
        // the HTML is also the assertion's message, so a failure prints the page.
        StandIn.until { shadowOf(web).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data, shadowOf(web).lastLoadDataWithBaseURL.data.contains("Principal: 2000 PHP for 14 days"))
        dialog.agreeButton!!.performClick()
        assertTrue(sign.mCheckBox.isChecked)
    }

    // J24
    @Test
    fun signingMakesAnOrderWithTheChosenCoupon() {
        // The main screen is put on tab 2 first so the last assertion can show that signing sends
        // it back to tab 0.
        val main = LoanJobsTest.mainActivity()
        main.tabViews[2].performClick()
        val sign = signScreen("9173000024")
        val user = StandIn.server.state().users["9173000024"]!!
        changes(sign.mTvDueAmount) { tap(sign.inputCoupon); pick(1) }

        // without the agreement box ticked nothing is sent
        tap(sign.mTvContinue)
        assertEquals(sign.getString(R.string.sign_no_checked), toast())
        assertEquals(null, StandIn.server.state().lastOrder(user))
        sign.mCheckBox.isChecked = true
        tap(sign.mTvContinue)
        StandIn.until { sign.isFinishing }
        val order = StandIn.server.state().lastOrder(user)
        assertEquals(5000.0, order.principal, 0.0)
        assertEquals(14, order.loan_days)
        // Two dues of 2535.00 make 5070.00, and the coupon's 100 off leaves 4970.00.
        assertEquals(4970.0, order.repay_amount, 0.0)
        assertEquals(1, user.coupons.count { it.orderId == order.id })
        assertEquals(0, main.currentTab)
    }

    // J25
    @Test
    fun leavingAsksForAReasonAndSendsIt() {
        val sign = signScreen("9173000025")
        val dialog = leave(sign)
        dialog.findViewById<View>(R.id.tv_continue).performClick()
        assertFalse(dialog.isShowing || sign.isFinishing)

        tap(sign.mIvBack)
        // Waiting for exactly one showing RetainDialog also proves that the first one stayed
        // closed.
        StandIn.until { ShadowDialog.getShownDialogs().count { it is RetainDialog && it.isShowing } == 1 }
        val again = shown(RetainDialog::class.java)
        // no reason chosen: the dialog stays
        again.leaveView.performClick()
        assertEquals("Please select your reason！", toast())
        assertTrue(again.isShowing)
        row(again.listView, 2).performClick()
        again.leaveView.performClick()
        assertTrue(sign.isFinishing)
        val user = StandIn.server.state().users["9173000025"]!!
        StandIn.until { user.retainAnswers.isNotEmpty() }
        assertEquals("6", user.retainAnswers[0].step)
        assertEquals("I do not need a loan now", user.retainAnswers[0].option)
    }

    // J25: a reason the server refuses (the login has ended) still closes the shared loading dialog
    @Test
    fun aRefusedReasonClosesTheLoading() {
        val sign = signScreen("9173000125")
        val dialog = leave(sign)
        row(dialog.listView, 2).performClick()
        val loading = ProgressDialog(sign, 0, 2).also { it.show(); ServiceHolder.service = it }
        UserSession.getInstance().token = "ended"
        dialog.leaveView.performClick()
        // The wait is on the holder being cleared; the check after it makes sure the dialog was
        // also dismissed.
        StandIn.until { ServiceHolder.service == null }
        assertFalse(loading.isShowing)
    }
}
