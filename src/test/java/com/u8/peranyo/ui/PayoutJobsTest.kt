/*
 * Robolectric tests for the payout account: saving an e-wallet account on PaymentInfoActivity and
 * changing a bank account on ChangePayMentInformationActivity behind an SMS code. The taps, picks,
 * typing, toast reading and user lookup come from CertificationJobsTest's companion helpers. Each
 * test logs in through StandIn, puts a full name in the session, fills the form and then checks
 * the accounts stored on the server. changeScreen runs the shared steps up to a sent code and
 * returns the screen and its dialog, so the two change tests differ only in the code they type.
 */
package com.u8.peranyo.ui

import app.finance.dialog.ChangePaymentDialog
import com.pera4u.peso.R
import com.u8.peranyo.StandIn
import com.u8.peranyo.ui.CertificationJobsTest.Companion.pick
import com.u8.peranyo.ui.CertificationJobsTest.Companion.tap
import com.u8.peranyo.ui.CertificationJobsTest.Companion.toast
import com.u8.peranyo.ui.CertificationJobsTest.Companion.type
import com.u8.peranyo.ui.CertificationJobsTest.Companion.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PayoutJobsTest {
    /**
     * The StandIn server is started once for the class, before any test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }
    }

    // J19
    @Test
    fun eWalletPayoutAccountIsSavedAndOpensSigning() {
        StandIn.logIn("9172000019")
        // Account names are taken from the session's full name, so it must be set before the form
        // is sent.
        app.manager.UserSession.getInstance().fullName = "Ana-Cruz" // kept by the identity step (J17)
        val activity = Robolectric.buildActivity(PaymentInfoActivity::class.java).setup().get()
        tap(activity.tvTabWallet)
        tap(activity.inputWalletChannel); pick("PayMaya")
        type(activity.inputWalletPhone, "9171234567")
        tap(activity.mTvContinue)
        // A saved account leads on to signing, so the started SignActivity marks that the save has
        // finished.
        StandIn.until { shadowOf(activity).nextStartedActivity?.component?.className == SignActivity::class.java.name }
        // single() also checks that exactly one account was stored.
        val account = user("9172000019").accounts.single()
        assertEquals("other", account.payment_type)
        assertEquals("PayMaya", account.channel)
        assertEquals("9171234567", account.account_no)
        // The hyphen in the session's full name is stored as a space in account_name.
        assertEquals("Ana Cruz", account.account_name)
    }

    // J19: a wallet number with a leading 0 (11 digits) is refused on the screen
    @Test
    fun eWalletRefusesANumberWithALeadingZero() {
        StandIn.logIn("9172000119")
        app.manager.UserSession.getInstance().fullName = "Ana-Cruz"
        val activity = Robolectric.buildActivity(PaymentInfoActivity::class.java).setup().get()
        tap(activity.tvTabWallet)
        tap(activity.inputWalletChannel); pick("GCash")
        // Eleven digits with a leading 0 is refused, while the ten-digit form in the test above is
        // accepted.
        type(activity.inputWalletPhone, "09171234567")
        tap(activity.mTvContinue)
        assertEquals(activity.getString(R.string.fill_necessary_tips), toast())
        // The refusal happens on the screen, so the server has no account for this user.
        assertTrue(user("9172000119").accounts.isEmpty())
    }

    /**
     * Logs in, picks a bank and account number and taps continue, which opens the SMS-code dialog.
     * It then asks for a code and waits for the send-success toast, so the server has a code to
     * check when the caller confirms.
     */
    private fun changeScreen(phone: String): Pair<ChangePayMentInformationActivity, ChangePaymentDialog> {
        StandIn.logIn(phone)
        app.manager.UserSession.getInstance().fullName = "Ana-Cruz"
        val activity = Robolectric.buildActivity(ChangePayMentInformationActivity::class.java).setup().get()
        tap(activity.inputBankName); pick("Metrobank")
        type(activity.inputBankNo, "0012345678")
        tap(activity.mTvContinue)
        val dialog = ShadowDialog.getLatestDialog() as ChangePaymentDialog
        tap(dialog.getCodeButton)
        StandIn.until { toast() == "Send Success！" }
        return activity to dialog
    }

    // J26
    @Test
    fun payoutAccountChangesAfterTheSmsCode() {
        val (activity, dialog) = changeScreen("9172000026")
        // The server's last code for the phone is the one that was just sent.
        dialog.codeInput.setText(StandIn.server.lastCode("9172000026"))
        tap(dialog.findViewById(R.id.tv_confirm))
        // A finished screen marks an accepted change.
        StandIn.until { activity.isFinishing }
        val account = user("9172000026").accounts.single()
        assertEquals("bank", account.payment_type)
        assertEquals("Metrobank", account.bank_name)
        assertEquals("0012345678", account.account_no)
    }

    // J26: a wrong code is refused by the server, the dialog stays open and nothing changes
    @Test
    fun payoutAccountChangeRefusesAWrongCode() {
        val (activity, dialog) = changeScreen("9172000126")
        val code = StandIn.server.lastCode("9172000126")
        // The typed code always differs from the sent one: if the server sent 111111, 222222 is
        // typed, and otherwise 111111 is typed.
        dialog.codeInput.setText(if (code == "111111") "222222" else "111111")
        tap(dialog.findViewById(R.id.tv_confirm))
        // The test waits for any toast other than the send-success one, which is the server's
        // refusal.
        StandIn.until { toast() != "Send Success！" }
        assertTrue(dialog.isShowing)
        assertTrue(!activity.isFinishing)
        assertTrue(user("9172000126").accounts.isEmpty())
    }
}
