/*
 * Robolectric tests for repayment: a bank-transfer proof picked and uploaded, the repayment tab's
 * channels (PayCools, SkyPay, DragonPay, FunPay) and the H5 page. loan() logs a phone in and gives
 * it an order. Then repaymentTab() reaches the tab through MainActivity after the loan tab has
 * loaded the order, or host() places a fragment in a bare FragmentActivity with the order copied
 * into the session. Results are checked on the server's state (proofs, files), the clipboard,
 * started intents and decoded images. The started() and toasted() helpers wait through
 * StandIn.until before they read.
 */
package com.u8.peranyo.ui

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.finance.dialog.RepaymentExampleDialog
import app.finance.dialog.SkyPayDialog
import com.blankj.utilcode.util.UtilsTransActivity
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.pera4u.peso.R
import com.u8.peranyo.MainActivity
import com.u8.peranyo.StandIn
import com.u8.peranyo.data.LastOrderBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.State
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import app.manager.UserSession as OrderManager

/**
 * Runs under Robolectric with native graphics, so bitmaps are really encoded and decoded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding of the picked proof images
class RepaymentJobsTest {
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

    /**
     * Read once when the test instance is created. Each test runs on its own instance.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Logs the phone in and creates an order for it with LoanHistoryJobsTest's helper: the given
     * status, principal 3000.0 and a fixed creation time.
     */
    private fun loan(phone: String, status: String): State.Order {
        StandIn.logIn(phone)
        return LoanHistoryJobsTest.order(phone, status, 3000.0, "2026-11-25 10:20:30")
    }

    /** The main screen after the loan tab has read [order], with the repayment tab tapped and its channels shown. */
    private fun repaymentTab(order: State.Order): NewRepaymentFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The repayment tab reads the session's last order, so the test waits for the loan tab to
        // load it before switching tabs.
        StandIn.until { OrderManager.getInstance().lastOrder?.order_no == order.order_no }
        main.findViewById<View>(R.id.tv_tab_repayment).performClick()
        // The fragment at index 1 of MainActivity.fragments is the repayment fragment. A non-null
        // funPayContainer means its channel cards have been built.
        val fragment = main.fragments[1] as NewRepaymentFragment
        StandIn.until { fragment.funPayContainer != null }
        return fragment
    }

    /** Hosts a repayment fragment that no screen of the app opens, with [order] in the session as the loan tab puts it. */
    private fun <T : Fragment> host(fragment: T, order: State.Order): T {
        // The refreshed server order goes through JSON into a LastOrderBean, the type the session
        // holds. The fragment then sees the same fields a real load gives.
        OrderManager.getInstance().lastOrder = Gson().fromJson(Gson().toJson(StandIn.server.state().refresh(order)), LastOrderBean::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its views exist when this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * The test peeks first, so waiting consumes nothing. It then takes the intent off the queue,
     * so the next call sees the next start.
     */
    private fun started(): Intent {
        StandIn.until { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun clipboard() =
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** Whether a toast showed [text] (ToastUtils puts it in its own view). */
    private fun toasted(text: String): Boolean {
        // StandIn.until { true } runs one pass of waiting, so queued work can post its toast
        // before the check.
        StandIn.until { true }
        return ShadowToast.showedCustomToast(text, android.R.id.message)
    }

    // J31: bank transfer: the bank accounts with copy, the example, a proof image picked and submitted, the proof shown.
    @Test
    fun bankTransferProofIsUploadedAndShown() {
        val order = loan("9174000201", "PAID")
        val fragment = host(RepaymentFragment(), order)
        StandIn.until { fragment.bankList.size == 2 }
        val list = fragment.mRecyclerView
        // measure(0, 0) is an UNSPECIFIED spec both ways, so each row takes its own height before
        // the layout pass.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The child at index 2 is a row with a copy button, and its account number goes to the
        // clipboard.
        list.getChildAt(2).findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("3100-2200-11", clipboard())
        fragment.mTvExample.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is RepaymentExampleDialog)

        // the picker opens once the storage permission asked for is allowed
        fragment.mIvUpload.performClick()
        // The upload tap asks for storage permission through UtilsTransActivity, which is answered
        // with a grant as the system prompt would give it.
        val prompt = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(prompt).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        StandIn.until { true }
        val activity = fragment.requireActivity()
        // Once the permission is granted, the fragment's activity starts an ACTION_PICK for a
        // result.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = File(app.cacheDir, "receipt.jpg")
        // A 40 × 30 JPEG is written to the cache, so the pick returns a real image file.
        FileOutputStream(image).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        fragment.mTvSubmit.performClick()
        // The submit button hides once the upload succeeds.
        StandIn.until { fragment.mTvSubmit.visibility == View.GONE }
        val proof = StandIn.server.state().proofs.single { it.order_id == order.id }
        // A new proof has status 0 on the server, and the file named at the end of its URL holds
        // bytes.
        assertEquals(0L, proof.status)
        assertTrue(StandIn.server.state().files.getValue(proof.file_url.substringAfterLast('/')).isNotEmpty())
        assertEquals(View.VISIBLE, fragment.mImgProof.visibility)
        assertEquals(View.VISIBLE, fragment.mTvProofTips.visibility)
    }

    /** Picks [image] as the bank-transfer proof of [order], submits it, and returns the bytes the server received. */
    private fun submitProof(fragment: RepaymentFragment, order: State.Order, image: File): ByteArray {
        StandIn.until { fragment.bankList.size == 2 }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        fragment.mIvUpload.performClick()
        val activity = fragment.requireActivity()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        fragment.mTvSubmit.performClick()
        StandIn.until { fragment.mTvSubmit.visibility == View.GONE }
        val proof = StandIn.server.state().proofs.single { it.order_id == order.id }
        return StandIn.server.state().files.getValue(proof.file_url.substringAfterLast('/'))
    }

    // J31: a photo taken with the phone turned keeps its EXIF orientation through the compression before upload.
    @Test
    fun bankTransferProofKeepsThePhotosOrientation() {
        val order = loan("9174000210", "PAID")
        val fragment = host(RepaymentFragment(), order)
        val image = File(app.cacheDir, "turned.jpg")
        FileOutputStream(image).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The EXIF orientation tag 6 is the standard value for a 90° rotation.
        ExifInterface(image.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val sent = submitProof(fragment, order, image)
        // The bytes sent must still carry ORIENTATION_ROTATE_90 after the app has compressed the
        // image.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, ExifInterface(ByteArrayInputStream(sent)).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
    }

    // J31: a picked file that the phone cannot decode (here a PDF) is sent as it is, not emptied.
    @Test
    fun bankTransferProofThatCannotBeDecodedIsSentWhole() {
        val order = loan("9174000211", "PAID")
        val fragment = host(RepaymentFragment(), order)
        val pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n"
        val file = File(app.cacheDir, "receipt.pdf")
        file.writeText(pdf)
        // A file that does not decode is sent unchanged, byte for byte.
        assertEquals(pdf, String(submitProof(fragment, order, file)))
    }

    // J31: submitting before a proof image is picked only asks for the image.
    @Test
    fun bankTransferWithoutAnImageAsksForOne() {
        val order = loan("9174000202", "PAID")
        val fragment = host(RepaymentFragment(), order)
        StandIn.until { fragment.bankList.size == 2 }
        fragment.mTvSubmit.performClick()
        // Submitting without an image only shows the repayment_tips0 toast, and no proof reaches
        // the server.
        assertTrue(toasted(app.getString(R.string.repayment_tips0)))
        assertTrue(StandIn.server.state().proofs.none { it.order_id == order.id })
    }

    // J32: the repayment tab lists the server's channels with the order's reference and PayCools code.
    @Test
    fun repaymentTabListsTheChannelsOfTheOrder() {
        val order = loan("9174000203", "PAID")
        val fragment = repaymentTab(order)
        StandIn.until { fragment.bankTransferUrl != null && fragment.qrCodeUrl != null && fragment.payCoolsRepayCode != null }
        // Four cards make up the channel list.
        assertEquals(4, fragment.contentLayout!!.childCount)
        assertEquals(order.reference_no, fragment.skyPayCodeView!!.text.toString())
        assertEquals(order.reference_no, fragment.dragonPayCodeView!!.text.toString())
        // The PayCools code is "PC" + the order number without its first two characters + "BI",
        // for example PO9175039 → PC9175039BI.
        assertEquals("PC" + order.order_no.substring(2) + "BI", fragment.payCoolsCodeView!!.text.toString())
    }

    // J32: the login ended on the server, the logout is refused and the user logs in again: the channels are listed once,
    // the PayCools card with the code fetched before.
    @Test
    fun loggingInAgainListsTheChannelsOnce() {
        val order = loan("9174000210", "PAID")
        val fragment = repaymentTab(order)
        StandIn.until { fragment.payCoolsRepayCode != null }
        val main = fragment.requireActivity()
        // Removing the token from the server's state ends the login on the server only, while the
        // app still holds it.
        StandIn.server.state().tokens.remove(com.u8.peranyo.common.UserSession.getInstance().token)
        CertificationJobsTest.tap(main.findViewById(R.id.tv_tab_mine))
        CertificationJobsTest.tap(main.findViewById(R.id.tv_logout))
        CertificationJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        val login = Robolectric.buildActivity(LoginActivity::class.java, started()).setup().get()
        login.findViewById<android.widget.TextView>(R.id.ed_phone_number).text = "9174000210"
        CertificationJobsTest.tap(login.findViewById(R.id.tv_login_otp))
        val sms = Robolectric.buildActivity(LoginSMSActivity::class.java, started()).setup().get()
        // The current PayCools card is kept, so a rebuilt list can be told apart by identity.
        val before = fragment.payCoolsContainer
        sms.etCode.setText(StandIn.server.lastCode("9174000210"))
        StandIn.until { fragment.payCoolsContainer !== before }
        // Still four cards after logging in again, so the list was rebuilt and not added to twice.
        assertEquals(4, fragment.contentLayout!!.childCount)
        assertEquals("PC" + order.order_no.substring(2) + "BI", fragment.payCoolsCodeView!!.text.toString())
    }

    // J33: PayCools: bills payment, QR and bank transfer pages open in the web screen; the code is copied.
    @Test
    fun payCoolsOpensItsPagesAndCopiesTheCode() {
        val order = loan("9174000204", "PAID")
        val fragment = repaymentTab(order)
        StandIn.until { fragment.bankTransferUrl != null && fragment.qrCodeUrl != null && fragment.payCoolsRepayCode != null }
        fragment.payCoolsContainer!!.performClick()
        // Each PayCools page opens in WebActivity with a URL that ends with the order number and
        // the channel's method.
        assertTrue(started().getStringExtra("URL")!!.endsWith("order_no=${order.order_no}&method=channel_bills_payment"))
        fragment.bankTransferView!!.performClick()
        assertTrue(started().getStringExtra("URL")!!.endsWith("method=channel_bank_transfer"))
        fragment.qrCodeView!!.performClick()
        val qr = started()
        val web = Robolectric.buildActivity(WebActivity::class.java, qr).setup().get()
        // WebActivity loads exactly the URL passed in its URL extra.
        assertEquals(qr.getStringExtra("URL"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(qr.getStringExtra("URL")!!.endsWith("method=channel_qr_code"))
        fragment.payCoolsCopyView!!.performClick()
        assertEquals("PC" + order.order_no.substring(2) + "BI", clipboard())
    }

    // J33: a loan not yet disbursed has nothing to repay: the QR page says so and opens nothing.
    @Test
    fun payCoolsBeforeDisbursementSaysNotYet() {
        val order = loan("9174000205", "PENDING")
        val fragment = repaymentTab(order)
        fragment.qrCodeView!!.performClick()
        // A PENDING order is not yet disbursed, so the QR view shows this toast and starts no
        // screen.
        assertTrue(toasted("You have not reached the repayment stage!"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // J34: SkyPay: the intro page, the reference copied, and the server's code for the amount drawn as a CODE_128 barcode.
    @Test
    fun skyPayDrawsTheBarcodeOfTheAmount() {
        val order = loan("9174000206", "PAID")
        val fragment = repaymentTab(order)
        fragment.skyPayContainer!!.performClick()
        val intro = Robolectric.buildActivity(SkyPayIntroduceActivity::class.java, started()).setup().get()
        intro.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(intro.isFinishing)
        fragment.skyPayCopyView!!.performClick()
        assertEquals(order.reference_no, clipboard())

        fragment.barcodeButton!!.performClick()
        (ShadowDialog.getLatestDialog() as SkyPayDialog).findViewById<View>(R.id.tv_submit).performClick()
        StandIn.until { true }
        // Submitting the dialog with no amount sends no request, so no barcode is drawn.
        assertNull(fragment.qrCodeImage!!.drawable) // no amount: nothing asked
        fragment.barcodeButton!!.performClick()
        (ShadowDialog.getLatestDialog() as SkyPayDialog).apply { findViewById<EditText>(R.id.et_count).setText(".") }
            .findViewById<View>(R.id.tv_submit).performClick()
        StandIn.until { true }
        // A lone "." does not parse as a number, so nothing is asked for either.
        assertNull(fragment.qrCodeImage!!.drawable) // not a number: nothing asked
        fragment.barcodeButton!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as SkyPayDialog
        dialog.findViewById<EditText>(R.id.et_count).setText("1250.5")
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        StandIn.until { fragment.qrCodeImage!!.drawable != null }
        val bitmap = (fragment.qrCodeImage!!.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val code = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        // The barcode holds the reference followed by the amount in centavos, zero-padded to 12
        // digits: 1250.5 → 125050 → 000000125050.
        assertEquals(order.reference_no + "000000125050", code.text)
    }

    // J35: DragonPay: the intro page opens and closes, the reference is copied.
    @Test
    fun dragonPayOpensItsIntroAndCopiesTheReference() {
        val order = loan("9174000207", "PAID")
        val fragment = repaymentTab(order)
        fragment.dragonPayContainer!!.performClick()
        val intro = Robolectric.buildActivity(DragonPayIntroduceActivity::class.java, started()).setup().get()
        intro.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(intro.isFinishing)
        fragment.dragonPayCopyView!!.performClick()
        assertEquals(order.reference_no, clipboard())
    }

    // J36: FunPay: the payment page the server names for the order opens in the web screen.
    @Test
    fun funPayOpensTheServersPaymentPage() {
        val order = loan("9174000208", "PAID")
        val fragment = repaymentTab(order)
        fragment.funPayContainer!!.performClick()
        val intent = started()
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The FunPay URL is the server's base URL plus /pay/funpay?order_no= and the order number.
        assertEquals(StandIn.server.baseUrl() + "/pay/funpay?order_no=" + order.order_no, intent.getStringExtra("URL"))
    }

    // J37: H5 repayment: the fragment's WebView loads the page the server gives for the order.
    @Test
    fun h5RepaymentLoadsTheServersPage() {
        val order = loan("9174000209", "PAID")
        val fragment = host(H5RepaymentFragment(), order)
        // The page loads after the fragment fetches its URL from the server, so the test waits for
        // the first load.
        StandIn.until { shadowOf(fragment.webView).lastLoadedUrl != null }
        assertEquals(StandIn.server.baseUrl() + "/pay/h5?order_no=" + order.order_no, shadowOf(fragment.webView).lastLoadedUrl)
    }
}
