/*
 * Robolectric tests for the Mine tab and the screens it opens: coupons, the new-user coupon popup,
 * the masked name and phone, contact us, help, privacy, about and the withdrawal-account row. Each
 * test drives real activities against the StandIn server and edits its shared state under that
 * state's lock. The helpers chain together: main() builds MainActivity, mine() switches to the
 * Mine fragment, and a row tap leads to opens(), which waits for the started intent, checks its
 * class and builds that screen from the same intent. tap() clears ClickGuard first so back-to-back
 * taps are not dropped.
 */
package com.u8.peranyo.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.finance.dialog.CouponDialog
import app.finance.dialog.UseCouponDialog
import app.manager.UserSession as Profile
import com.pera4u.peso.R
import com.u8.peranyo.MainActivity
import com.u8.peranyo.StandIn
import com.u8.peranyo.common.ClickGuard
import com.u8.peranyo.common.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import standin.State

/** The Mine tab: coupons, the new-user coupon, profile, contact us, help, privacy, about, the withdrawal-account row. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    /**
     * The StandIn server is started once for the whole class, before any test, so every test
     * shares one server and its state.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }
    }

    /**
     * A getter, so each access reads the application Robolectric set up for the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = StandIn.server

    // J38
    @Test
    fun couponsAreSortedIntoPendingRedeemedAndExpiredTabs() {
        val user = loggedIn("9175000038")
        // The server's state is also read by the server while it answers requests, so the test
        // edits it only under the state's own lock.
        synchronized(server.state()) {
            // The first coupon keeps an end time and stays unused, so it is the one row expected
            // under the pending tab.
            user.coupons[0].end_time = "2027-01-14"
            // used = 1 moves the second coupon to the redeemed tab.
            user.coupons[1].used = 1
            // An added coupon is given an end time the test expects to fall in the expired tab.
            // Its type is 2, so its row shows the cash-coupon layout rather than the free one.
            user.coupons.add(State.Coupon().apply {
                id = 9175038; coupon_id = 3; code = "OLD50"; title = "Old cash coupon"; coupon_type = 2
                used_amount = 50.0; with_amount = 1000.0; overdue_use = 0; end_time = "2026-01-31"; status = 0
            })
        }
        val coupons = couponScreen(mine(main()))
        // The test waits on expiredList because it is the last list the test reads. Once that list
        // is filled, the other two are expected to be filled as well.
        StandIn.until { coupons.expiredList.isNotEmpty() }
        assertEquals(listOf("Interest-free first loan"), titles(coupons.rvList))
        // The stored end time is shown as day/abbreviated month/year.
        assertEquals("14/Jan/2027", row(coupons.rvList, 0).findViewById<TextView>(R.id.tv_free_date).text.toString())
        tap(coupons.tvRedemption)
        assertEquals(listOf("100 off your repayment"), titles(coupons.rvList))
        tap(coupons.tvExpired)
        assertEquals(listOf("Old cash coupon"), titles(coupons.rvList))
        assertEquals("31/Jan/2026", row(coupons.rvList, 0).findViewById<TextView>(R.id.tv_date).text.toString())
        // Selection follows the tab last tapped, so only the expired tab is marked.
        assertTrue(coupons.tvExpired.isSelected && !coupons.tvPending.isSelected)
    }

    // J39: the user logs in from Mine; the loan tab, loaded while logged out, takes the order on the login
    @Test
    fun aPendingCouponIsUsedOnTheCurrentOrderAndTheListReloads() {
        // The user is created on the server and then logged out in the app, so the login below
        // starts from a logged-out Mine tab.
        val user = loggedIn("9175000039")
        UserSession.getInstance().clearLogin()
        val state = server.state()
        val order = State.Order().apply {
            id = 9175039; user_id = user.id; order_no = "PO9175039"; principal = 3000.0; loan_days = 14
            // The order's repayment is principal plus interest, 3000 + 42 = 3042, and it is due 14
            // days after signing.
            interest_fee = 42.0; repay_amount = 3042.0; status = "PENDING"; signedAt = state.now(); dueAt = signedAt + 14 * State.DAY
        }
        synchronized(state) { state.orders.add(order) }
        val mine = mine(main())
        logInFrom(mine, "9175000039")
        // The coupon screen needs the current order in the session, so the test waits until the
        // login has loaded it.
        StandIn.until { Profile.getInstance().lastOrder?.order_no == "PO9175039" }
        val coupons = couponScreen(mine)
        // Two coupons are pending: the free first-loan coupon and the 100-off coupon.
        StandIn.until { coupons.pendingList.size == 2 }

        // Row 1 is the second pending coupon, which is user.coupons[1].
        tap(row(coupons.rvList, 1))
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<UseCouponDialog>().last()
        tap(dialog.findViewById(R.id.tv_confirm))
        StandIn.until { coupons.redeemedList.size == 1 }
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Interest-free first loan"), titles(coupons.rvList))
        // Confirming links the coupon to the order on the server, so the order's coupon_id becomes
        // that coupon's id.
        assertEquals(user.coupons[1].id, order.coupon_id)
        // 3042 − 100 = 2942, the repayment after the 100-off coupon.
        assertEquals(2942.0, order.repay_amount, 0.001)
    }

    // J40
    @Test
    fun aNewUserSeesTheirCouponAfterLoggingIn() {
        UserSession.getInstance().clearLogin()
        // The session's kept coupon is cleared, so the coupon from this login is treated as new
        // and its popup shows.
        Profile.getInstance().coupon = null
        val main = main()
        logInFrom(mine(main), "9175000040")
        var popup: CouponDialog? = null
        // The test waits for a CouponDialog that is still showing, because earlier dialogs stay in
        // the shown-dialogs list after they close.
        StandIn.until { popup = ShadowDialog.getShownDialogs().filterIsInstance<CouponDialog>().lastOrNull { it.isShowing }; popup != null }
        assertEquals("Interest-free coupon", popup!!.couponName.text.toString())
        assertEquals("Valid until " + server.state().users["9175000040"]!!.coupons[0].end_time, popup!!.date.text.toString())
        tap(popup!!.okButton)
        assertFalse(popup!!.isShowing)
    }

    // J41
    @Test
    fun mineShowsTheMaskedNameAndPhoneOnceLoggedIn() {
        // Only the server's record gets this full name. Mine must show it masked after the login
        // fetches it.
        loggedIn("9175000041").fullname = "JUANITO_DELA-CRUZ"
        UserSession.getInstance().clearLogin()
        val main = main()
        val mine = mine(main)
        // While logged out, the logout icon is hidden.
        assertEquals(View.GONE, mine.ivLogout.visibility)
        logInFrom(mine, "9175000041")
        StandIn.until { mine.tvUserName.text.toString() == "JUAN****ACRU" }
        // The phone is shown as its first three and last four digits around four asterisks.
        assertEquals("917****0041", mine.tvUserPhone.text.toString())
        assertEquals(View.VISIBLE, mine.ivLogout.visibility)

        // J5: after a restart with the login kept, Mine shows the same name and phone
        Profile.instance = null
        // With the profile singleton cleared, a new MainActivity has only the kept login to
        // rebuild the name and phone from.
        val again = mine(main())
        assertEquals("JUAN****ACRU", again.tvUserName.text.toString())
        assertEquals("917****0041", again.tvUserPhone.text.toString())
    }

    // J41: before the identity step the server knows no name, and Mine shows none
    @Test
    fun mineShowsNoNameBeforeTheIdentityStep() {
        loggedIn("9175000141")
        UserSession.getInstance().clearLogin()
        val mine = mine(main())
        logInFrom(mine, "9175000141")
        // The test waits on the phone, which shows once the profile is loaded. By then the name
        // has had its chance to be filled, and it must stay empty.
        StandIn.until { mine.tvUserPhone.text.toString() == "917****0141" }
        assertEquals("", mine.tvUserName.text.toString())
    }

    // J42
    @Test
    fun contactUsListsPhonesAndEmailAndCopiesThem() {
        UserSession.getInstance().clearLogin()
        // Contact us opens without a login.
        tap(mine(main()).rlContactUs)
        val contact = opens(ContactUsActivity::class.java)
        // Two child rows mean both phone numbers from the server have been added.
        StandIn.until { contact.linPhoneContent.childCount == 2 }
        val second = contact.linPhoneContent.getChildAt(1)
        assertEquals("+63 917 123 4567", second.findViewById<TextView>(R.id.tv_phone).text.toString())
        assertEquals("Monday to Saturday, 9:00 to 18:00", contact.tvNote.text.toString())
        tap(second.findViewById(R.id.tv_copy_phone))
        assertEquals("+63 917 123 4567", clipboard())
        tap(contact.tvCopyEmail)
        assertEquals("support@lending-app.example", clipboard())
        // The toast is shown through the main looper, so the looper is run idle before the toast
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.copy_success), android.R.id.message))

        // The login screen has its own contact-us entry, which opens the same screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login.findViewById(R.id.iv_contact_us))
        opens(ContactUsActivity::class.java)
    }

    // J43
    @Test
    fun helpShowsTheHelpPageOfTheServer() {
        loggedIn("9175000043")
        tap(mine(main()).rlHelp)
        val help = opens(HelpActivity::class.java)
        // The help WebView loads the server's help page from the server's base URL.
        assertEquals(server.baseUrl() + "/help.html", shadowOf(help.findViewById<android.webkit.WebView>(R.id.wb_content)).lastLoadedUrl)
        tap(help.findViewById(R.id.iv_back))
        assertTrue(help.isFinishing)
    }

    // J44
    @Test
    fun privacyShowsThePolicyPageOfTheServer() {
        loggedIn("9175000044")
        tap(mine(main()).rlPrivacyPolicy)
        val policy = opens(PrivatePolicyActivity::class.java)
        assertEquals(server.baseUrl() + "/PRIVACYPOLICY.html", shadowOf(policy.webView).lastLoadedUrl)
        // The back button finishes the screen instead of starting another one.
        tap(policy.mIvBack)
        assertTrue(policy.isFinishing)
    }

    // J45
    @Test
    fun aboutUsShowsTheVersion() {
        loggedIn("9175000045")
        tap(mine(main()).rlAboutUs)
        val about = opens(AboutUsActivity::class.java)
        // The version line is "Version " followed by the installed app's version name.
        assertEquals("Version " + com.blankj.utilcode.util.AppUtils.getAppVersionName(), about.tvVersion.text.toString())
        tap(about.ivBack)
        assertTrue(about.isFinishing)
    }

    // J46
    @Test
    fun theWithdrawalAccountRowOpensTheChangeScreenOrLoginFirst() {
        UserSession.getInstance().clearLogin()
        val mine = mine(main())
        // When logged out, the row first opens the login screen.
        tap(mine.rlWithdrawalAccount)
        opens(LoginActivity::class.java)
        StandIn.logIn("9175000046")
        // After StandIn.logIn, the same fragment opens the change screen directly, so the row
        // reads the login state at each tap.
        tap(mine.rlWithdrawalAccount)
        opens(ChangePayMentInformationActivity::class.java)
    }

    /**
     * Logs the phone in through StandIn and returns the server's record for it, so a test can edit
     * that user's coupons or name. Fails if the server has no user for the phone.
     */
    private fun loggedIn(phone: String): State.User {
        StandIn.logIn(phone)
        return server.state().users[phone]!!
    }

    /**
     * Builds MainActivity through its full create-start-resume cycle.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The fragment at index 2 of MainActivity.fragments is the Mine fragment. The looper is run
     * idle after the tab tap so the fragment is attached before its views are used.
     */
    private fun mine(main: MainActivity): MineFragment {
        tap(main.findViewById(R.id.tv_tab_mine))
        shadowOf(Looper.getMainLooper()).idle()
        return main.fragments[2] as MineFragment
    }

    /**
     * The coupon row is used as the way in. With a login it opens CouponActivity, which is
     * returned built.
     */
    private fun couponScreen(mine: MineFragment): CouponActivity {
        tap(mine.rlCoupon)
        return opens(CouponActivity::class.java)
    }

    /** Logs in by SMS code from the Mine tab, as a logged-out user does: a row that needs login opens the login screen. */
    private fun logInFrom(mine: MineFragment, phone: String) {
        // The coupon row needs a login, so tapping it while logged out starts LoginActivity.
        tap(mine.rlCoupon)
        val login = opens(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.ed_phone_number).text = phone
        tap(login.findViewById(R.id.tv_login_otp))
        val sms = opens(LoginSMSActivity::class.java)
        // The code from the server's last SMS for the phone is typed in, and the test taps nothing
        // after that. It then waits until a token is stored, which marks the login as done.
        sms.etCode.setText(server.lastCode(phone))
        StandIn.until { UserSession.getInstance().hasToken() }
    }

    /** The titles the coupon rows show. */
    private fun titles(list: RecyclerView): List<String> {
        layOut(list)
        return (0 until list.adapter!!.itemCount).mapNotNull { position ->
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            val free = row.findViewById<View>(R.id.rl_free_coupon) ?: return@mapNotNull null
            row.findViewById<TextView>(if (free.visibility == View.VISIBLE) R.id.tv_desc else R.id.tv_coupon_desc).text.toString()
        }
    }

    /**
     * Lays the list out first, because a view holder exists only for a position that has been laid
     * out.
     */
    private fun row(list: RecyclerView, position: Int): View {
        layOut(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Gives the list a fixed 1080 × 1920 size with exact specs, so its rows are bound without a
     * window.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * Reads the first item of the primary clip as text. Fails if nothing has been copied.
     */
    private fun clipboard(): String =
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** Starts the screen the app asked for, once it has asked. */
    private fun <T : Activity> opens(cls: Class<T>): T {
        var intent: Intent? = null
        StandIn.until { intent = shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** A tap after the user waited: the screens drop taps within 500 ms of the last one. */
    private fun tap(view: View) {
        ClickGuard.lastClickTime = 0
        assertTrue(shadowOf(view).checkedPerformClick())
    }
}
