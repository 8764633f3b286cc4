/*
 * Tests the login flows by driving the real screens and checking what reaches the StandIn server
 * state and UserSession. Before each test the saved login and the tap guard are reset, so tests do
 * not depend on order. `opens` waits for the app to ask for a screen and then builds it from that
 * intent, so extras such as the phone number carry over. Code and PIN fields submit on their own
 * once filled, so typing stands for the user's submit. `idle` runs the due main-looper tasks, and
 * `waitFor` moves Robolectric's clock past the countdowns.
 */
package com.u8.peranyo.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pera4u.peso.R
import com.u8.peranyo.MainActivity
import com.u8.peranyo.StandIn
import com.u8.peranyo.common.ClickGuard
import com.u8.peranyo.common.UserSession
import com.u8.peranyo.widget.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The login jobs: SMS login, registration with a PIN, PIN login and reset, new codes, the code screen, logout. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }
    }

    /**
     * Both are getters, so each use reads the current application and server.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = StandIn.server

    @Before
    fun loggedOut() {
        // utilcode's SPUtils keeps the previous test's preferences, and the tap guard its time
        UserSession.getInstance().clearLogin()
        ClickGuard.lastClickTime = 0
    }

    // J6
    @Test
    fun smsLoginFromMineSavesTheTokenAndMineShowsTheUser() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // tap fails if the tab is hidden or disabled, so the test also checks that the user could
        // reach it.
        tap(main.findViewById(R.id.tv_tab_mine))
        // Lets the Mine fragment finish showing before its coupon entry is tapped.
        idle()
        // While logged out, opening the coupons sends the user to the login screen.
        tap(main.findViewById(R.id.rl_coupon))
        val login = opens(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.ed_phone_number).setText("9171000006")
        tap(login.findViewById(R.id.tv_login_otp))
        val sms = opens(LoginSMSActivity::class.java)
        assertTrue(sms.tvSendTo.text.toString().endsWith("9171000006"))
        // Filling the code field submits it; there is no button to tap.
        sms.etCode.setText(server.lastCode("9171000006"))
        StandIn.until { UserSession.getInstance().hasToken() }
        // The server maps each issued token to its phone, so this proves the saved token belongs
        // to this user.
        assertEquals("9171000006", server.state().tokens[UserSession.getInstance().token])
        assertTrue(sms.isFinishing && login.isFinishing)
        // Mine shows the phone masked, keeping the first three and last four digits.
        StandIn.until { main.findViewById<TextView>(R.id.tv_user_phone).text.toString() == "917****0006" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_logout).visibility)
    }

    // J6
    @Test
    fun aWrongNumberOrNoAgreementKeepsTheLoginButtonsOff() {
        // A number starting with 8 is invalid, so the error shows and OTP login is disabled.
        val login = loginScreen("8171234567")
        // the +63 prefix shows while the number field has focus
        login.phoneNumberInput.clearFocus()
        login.phoneNumberInput.requestFocus()
        assertEquals(View.VISIBLE, login.tvPhoneFirst.visibility)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.tv_phone_error).visibility)
        assertFalse(login.findViewById<View>(R.id.tv_login_otp).isEnabled)

        login.findViewById<EditText>(R.id.ed_phone_number).setText("9171234567")
        assertEquals(View.GONE, login.findViewById<View>(R.id.tv_phone_error).visibility)
        assertTrue(login.findViewById<View>(R.id.tv_register).isEnabled)
        // Unchecking the agreement box disables both register and PIN login, even for a valid
        // number.
        tap(login.findViewById(com.appsflyer.R.id.checkbox))
        assertFalse(login.findViewById<View>(R.id.tv_register).isEnabled)
        assertFalse(login.findViewById<View>(R.id.tv_login_pin).isEnabled)
    }

    // J7
    @Test
    fun registerSetsThePinTwiceAndTheServerStoresIt() {
        tap(loginScreen("9171000007").findViewById(R.id.tv_register))
        val sms = opens(LoginSMSActivity::class.java)
        sms.etCode.setText(server.lastCode("9171000007"))
        StandIn.until { UserSession.getInstance().hasToken() }
        // Once registration has a token, the app asks for the PIN and then a second screen asks to
        // confirm it.
        val set = opens(LoginPWDActivity::class.java)
        assertEquals(app.getString(R.string.login_pwd_create), set.findViewById<TextView>(R.id.tv_pwd_input_hint).text)
        set.etCode.setText("135790")
        val confirm = opens(LoginPWDActivity::class.java)
        assertEquals(app.getString(R.string.login_pwd_confirm), confirm.findViewById<TextView>(R.id.tv_pwd_input_hint).text)
        confirm.etCode.setText("135790")
        StandIn.until { confirm.isFinishing }
        assertEquals("135790", server.state().users["9171000007"]!!.pin)
        assertTrue(sms.isFinishing)
    }

    // J7
    @Test
    fun twoDifferentPinsAreRefusedAndTheFieldIsCleared() {
        StandIn.logIn("9171000017")
        // Opens the confirm step directly, with 111111 as the first entry, so a different second
        // entry is a mismatch.
        val confirm = pinScreen("9171000017", "pwdConfirm", "111111")
        confirm.etCode.setText("222222")
        StandIn.until { confirm.etCode.text.isNullOrEmpty() }
        // After a mismatch nothing reaches the server, and the screen stays open for another try.
        assertNull(server.state().users["9171000017"]!!.pin)
        assertFalse(confirm.isFinishing)
    }

    // J8
    @Test
    fun pinLoginSavesTheTokenAndAWrongPinShowsTheServerMessage() {
        StandIn.logIn("9171000008")
        // Sets the PIN on the server and then clears the app's login, so the user has a PIN but no
        // token.
        server.state().users["9171000008"]!!.pin = "246810"
        UserSession.getInstance().clearLogin()
        tap(loginScreen("9171000008").findViewById(R.id.tv_login_pin))
        val pin = opens(LoginPWDActivity::class.java)
        pin.etCode.setText("246811")
        StandIn.until { pin.etCode.text.isNullOrEmpty() }
        // The server's error text is shown as a toast, and the field is cleared for another try.
        assertEquals("Wrong PIN", toast())
        assertFalse(UserSession.getInstance().hasToken())

        pin.etCode.setText("246810")
        StandIn.until { UserSession.getInstance().hasToken() }
        assertEquals("9171000008", server.state().tokens[UserSession.getInstance().token])
        assertTrue(pin.isFinishing)
    }

    // J9
    @Test
    fun aForgottenPinIsResetByCodeAndTheNewOneLogsIn() {
        StandIn.logIn("9171000009")
        server.state().users["9171000009"]!!.pin = "111111"
        UserSession.getInstance().clearLogin()
        // With no type and no first entry, the PIN screen is in login mode, which the end of this
        // test also uses.
        val pin = pinScreen("9171000009", null, null)
        tap(pin.findViewById(R.id.tv_btn_forgot))
        val sms = opens(LoginSMSActivity::class.java)
        sms.etCode.setText(server.lastCode("9171000009"))
        // The new PIN is typed twice, on the set screen and then on the confirm screen.
        opens(LoginPWDActivity::class.java).etCode.setText("975310")
        opens(LoginPWDActivity::class.java).etCode.setText("975310")
        // Waits until the server holds the new PIN, then clears the token so the login below must
        // use it.
        StandIn.until { server.state().users["9171000009"]!!.pin == "975310" }
        UserSession.getInstance().clearLogin()

        pinScreen("9171000009", null, null).etCode.setText("975310")
        StandIn.until { UserSession.getInstance().hasToken() }
        assertEquals("9171000009", server.state().tokens[UserSession.getInstance().token])
    }

    // J10
    @Test
    fun aNewCodeComesBySmsAndByVoiceAfterTheirCountdowns() {
        tap(loginScreen("9171000010").findViewById(R.id.tv_login_otp))
        val sms = opens(LoginSMSActivity::class.java)
        // Keeps the first code to show later that it no longer logs in.
        val first = server.lastCode("9171000010")
        idle()
        assertFalse(sms.mBtnSmsCode.isEnabled)
        // While its countdown runs the SMS button is disabled, and its text ends with the seconds
        // left, like "(59s)".
        assertTrue(sms.mBtnSmsCode.text.endsWith("s)"))

        waitFor(61)
        // Resets the tap guard so this tap is not dropped as a repeat.
        ClickGuard.lastClickTime = 0
        tap(sms.mBtnSmsCode)
        StandIn.until { sms.mBtnSmsCode.text.endsWith("s)") }
        assertEquals("sms", server.state().codes.last().channel)
        // Sending a new SMS code also disables the voice button for the length of that countdown.
        assertFalse(sms.mBtnVoiceCode.isEnabled)

        waitFor(61)
        ClickGuard.lastClickTime = 0 // the host's own clock has not moved on by the minute waited
        tap(sms.mBtnVoiceCode)
        StandIn.until { sms.mBtnVoiceCode.text.endsWith("s)") }
        val voice = server.state().codes.last()
        assertEquals("voice", voice.channel)
        // In the same way, a voice code disables the SMS button.
        assertFalse(sms.mBtnSmsCode.isEnabled)

        sms.etCode.setText(first)
        // The first code is refused once newer codes were sent: the field clears and no token is
        // saved.
        StandIn.until { sms.etCode.text.isNullOrEmpty() }
        assertFalse(UserSession.getInstance().hasToken())
        sms.etCode.setText(voice.code)
        StandIn.until { UserSession.getInstance().hasToken() }
    }

    // J11
    @Test
    fun theCodeScreenResendsAndItsSubmitLogsIn() {
        // Opens the code screen directly with the phone as an extra, without going through login.
        val intent = Intent(app, VerificationCodeActivity::class.java).putExtra("phone", "9171000011")
        val screen = Robolectric.buildActivity(VerificationCodeActivity::class.java, intent).setup().get()
        val resend = screen.findViewById<TextView>(R.id.tv_resend)
        val submit = screen.findViewById<TextView>(R.id.tv_submit)
        idle()
        assertFalse(resend.isEnabled)
        waitFor(61)
        tap(resend)
        // Waits until the server has a code for the phone and the resend button is disabled again
        // by its new countdown.
        StandIn.until { server.lastCode("9171000011") != null && !resend.isEnabled }

        val code = screen.findViewById<VerificationCodeView>(R.id.v_verification_code).editText
        // Five characters do not make a full code, so submit stays disabled until the rest is
        // appended.
        code.setText(server.lastCode("9171000011")!!.substring(0, 5))
        assertFalse(submit.isEnabled)
        code.append(server.lastCode("9171000011")!!.substring(5))
        tap(submit)
        StandIn.until { UserSession.getInstance().hasToken() }
        assertEquals("9171000011", server.state().tokens[UserSession.getInstance().token])
        assertTrue(screen.isFinishing)
    }

    // J12
    @Test
    fun logoutFromMineEndsTheTokenAndShowsTheLoginScreen() {
        // logIn returns the session, and its token is kept to check that the server removes it.
        val token = StandIn.logIn("9171000012").token
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.tv_tab_mine))
        idle()
        tap(main.findViewById(R.id.tv_logout))
        // The logout tap opens a confirm dialog; confirming ends the session and sends the user to
        // login.
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(R.id.tv_confirm))
        assertNotNull(opens(LoginActivity::class.java))
        StandIn.until { !UserSession.getInstance().hasToken() }
        // The server dropped the token, and Mine hides the logout entry again.
        assertFalse(server.state().tokens.containsKey(token))
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_logout).visibility)
    }

    /**
     * A fresh login screen with the phone already typed, so its validation has run.
     */
    private fun loginScreen(phone: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.ed_phone_number).setText(phone)
        return login
    }

    /**
     * A null extra is passed through as is, which puts the screen in PIN login mode.
     */
    private fun pinScreen(phone: String, type: String?, first: String?): LoginPWDActivity {
        val intent = Intent(app, LoginPWDActivity::class.java).putExtra("phone", phone)
            .putExtra("pwdType", type).putExtra("pwdCodeFirst", first)
        return Robolectric.buildActivity(LoginPWDActivity::class.java, intent).setup().get()
    }

    /** Starts the screen the app asked for, once it has asked. */
    private fun <T : Activity> opens(cls: Class<T>): T {
        var intent: Intent? = null
        // Polls because the app may start the screen only after a server reply.
        StandIn.until { intent = shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(cls.name, intent!!.component!!.className)
        // Builds the screen from the app's own intent, so its extras reach it.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Taps a view the user can see and reach (it throws for a hidden or disabled one). */
    private fun tap(view: View) {
        shadowOf(view).checkedPerformClick()
    }

    /** The text of the last toast: utilcode's ToastUtils puts it in a view of its own. */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Runs the main-looper tasks that are due, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the main looper's clock forward, so countdown timers run out.
     */
    private fun waitFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
