/*
 * Walks the certification screens under Robolectric against the server from StandIn. It covers the
 * center's progress; basic, work and contact info; and the identity step with its card photo,
 * selfie, date picker and liveness result. Each test logs in a fresh number, fills the screen
 * through the companion helpers, then reads what the server stored through user(), so a pass
 * proves the request arrived. tap, pick and type act like the user, and pick waits for the
 * server's lists. Refusals show a toast while the server's record stays empty.
 */
package com.u8.peranyo.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.pera4u.peso.R
import com.u8.peranyo.StandIn
import com.u8.peranyo.common.ClickGuard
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CertificationJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
        }

        /** A tap by the user: past the screens' 500 ms double-tap guard. */
        fun tap(view: View) {
            // Clearing the guard's last click time makes every tap count, however close together
            // the test's taps come.
            ClickGuard.lastClickTime = 0
            assertTrue(view.performClick())
            // A condition that is already true means one pass of the main looper, which runs what
            // the click posted.
            StandIn.until { true }
        }

        /**
         * Every TextView in the tree, visible or not, in depth-first order.
         */
        fun texts(view: View): List<TextView> = when (view) {
            is TextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Picks [item] in the bottom-sheet picker that opens (after the server sent its list). */
        fun pick(item: String) {
            var row: TextView? = null
            // Polls because the list comes from the server. A row counts only in a popup that is
            // showing, and only on an exact text match.
            StandIn.until {
                val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
                row = popup?.takeIf { it.isShowing }?.contentView?.let { texts(it) }?.firstOrNull { it.text.toString() == item }
                row != null
            }
            var row2: View = row!!
            // The matching text may sit inside a clickable row, so the walk climbs parents until
            // one takes clicks.
            while (!row2.isClickable) row2 = row2.parent as View
            tap(row2)
        }

        fun type(layout: View, text: String) {
            // An InputEditLayout is typed into through its editText. Any other view must be a
            // TextView, or the cast throws ClassCastException.
            val edit = when (layout) {
                is com.u8.peranyo.widget.InputEditLayout -> layout.editText
                else -> layout as TextView
            }
            edit.setText(text)
        }

        /** The text of the last toast (ToastUtils shows it in a view of its own). */
        fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

        /**
         * The server's live record for the number. !! fails the test when no user exists for it.
         */
        fun user(phone: String) = StandIn.server.state().users[phone]!!
    }

    // J13
    @Test
    fun certificationCenterShowsProgressAndOpensSteps() {
        StandIn.logIn("9172000013")
        // Setting the e-mail on the server before the screen opens is what brings basic info to
        // 100%.
        user("9172000013").basicInfo["email"] = "ana@mail.example"
        val activity = Robolectric.buildActivity(CertificationCenterActivity::class.java).setup().get()
        // The percentages come from a request, so the test waits until the base item reads 100%.
        StandIn.until { activity.baseInfoItem.findViewById<TextView>(R.id.item_percent)?.text == "100%" }
        assertEquals("0%", activity.contactInfoItem.findViewById<TextView>(R.id.item_percent).text)
        tap(activity.contactInfoItem)
        assertEquals(ContactInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(activity.baseInfoItem)
        assertEquals(BasicInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // J14
    @Test
    fun basicInfoIsSavedAndOpensWorkInfo() {
        StandIn.logIn("9172000014")
        val activity = Robolectric.buildActivity(BasicInfoActivity::class.java).setup().get()
        tap(activity.inputEducationLevel); pick("College")
        tap(activity.inputMaritalStatus); pick("Married")
        // The province picker chains: picking Cebu opens the city list, and the city opens the
        // district list.
        tap(activity.inputProvince); pick("Cebu"); pick("Mandaue"); pick("Banilad")
        tap(activity.inputBankAccounts); pick("2")
        tap(activity.inputYearStaying); pick("1 to 3 years")
        tap(activity.inputLoanPurpose); pick("Business")
        type(activity.inputEmial, "ana.cruz@mail.example")
        type(activity.inputAddress, "12-Rizal-St")
        tap(activity.mTvContinue)
        StandIn.until { shadowOf(activity).nextStartedActivity?.component?.className == WorkInfoActivity::class.java.name }
        val saved = user("9172000014").basicInfo
        // The server stores codes, not labels: College becomes 3, Married 2, Cebu CEB, Mandaue MDE
        // and Banilad MDE-1.
        assertEquals("3", saved["education_level"])
        assertEquals("2", saved["marital_status"])
        assertEquals("CEB", saved["province"])
        assertEquals("MDE", saved["city"])
        assertEquals("MDE-1", saved["district"])
        assertEquals("2", saved["bank_act_num"])
        assertEquals("ana.cruz@mail.example", saved["email"])
        assertEquals("12-Rizal-St", saved["address"])
    }

    // J14: a mistyped e-mail is refused on the screen, nothing is sent
    @Test
    fun basicInfoRefusesABadEmail() {
        StandIn.logIn("9172000114")
        val activity = Robolectric.buildActivity(BasicInfoActivity::class.java).setup().get()
        tap(activity.inputEducationLevel); pick("College")
        tap(activity.inputMaritalStatus); pick("Single")
        type(activity.inputEmial, "abc")
        type(activity.inputAddress, "12-Rizal-St")
        tap(activity.mTvContinue)
        assertEquals(activity.getString(R.string.fill_necessary_tips), toast())
        assertTrue(user("9172000114").basicInfo.isEmpty())
    }

    // J15
    @Test
    fun workInfoIsSavedAndOpensContacts() {
        StandIn.logIn("9172000015")
        val activity = Robolectric.buildActivity(WorkInfoActivity::class.java).setup().get()
        tap(activity.socialStatusLayout!!); pick("Employed")
        tap(activity.industryLayout!!); pick("IT / BPO")
        tap(activity.monthlyIncomeLayout!!); pick("20,000 - 50,000")
        tap(activity.workTimeLayout!!); pick("More than 1 year")
        type(activity.companyNameLayout!!, "AcmeOutsourcing")
        type(activity.companyPhoneLayout!!, "0281234567")
        tap(activity.continueButton!!)
        StandIn.until { shadowOf(activity).nextStartedActivity?.component?.className == ContactInfoActivity::class.java.name }
        val saved = user("9172000015").workInfo
        // Employed is stored as 1 and IT / BPO as 4. The company name and phone pass through
        // unchanged.
        assertEquals("1", saved["employment_type"])
        assertEquals("4", saved["industry"])
        assertEquals("AcmeOutsourcing", saved["company"])
        assertEquals("0281234567", saved["work_phone"])
        // The screen also logs 04_event_job_info through AppsFlyerLib, whose recorded events the
        // test reads here.
        assertTrue(AppsFlyerLib.getInstance().events.any { it.name == "04_event_job_info" })
    }

    /** The phone book: one phone row per contact, as the system's contacts provider serves it. */
    class PhoneBook : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Columns data1 and display_name, in that order, filled from the pair's number and name.
         */
        override fun query(uri: android.net.Uri, projection: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            android.database.MatrixCursor(arrayOf("data1", "display_name")).apply {
                // The uri's last segment indexes CONTACTS, so .../phones/1 returns the second
                // pair. A segment that is not a number, or is out of range, throws.
                val row = CONTACTS[uri.lastPathSegment!!.toInt()]
                addRow(arrayOf(row.first, row.second))
            }
        override fun getType(uri: android.net.Uri): String? = null
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private fun pickContact(activity: ContactInfoActivity, icon: View, row: Int) {
        tap(icon)
        // nextStartedActivityForResult removes the pick request, so the result goes back with its
        // own request code.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        // com.android.contacts is the authority that contactsScreen registered PhoneBook under, so
        // the app's query of this uri lands there.
        val uri = android.net.Uri.parse("content://com.android.contacts/data/phones/$row")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun contactsScreen(phone: String): ContactInfoActivity {
        StandIn.logIn(phone)
        // Registered before the screen is built, along with READ_CONTACTS, so the screen can read
        // the contacts it picks.
        Robolectric.setupContentProvider(PhoneBook::class.java, "com.android.contacts")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        return Robolectric.buildActivity(ContactInfoActivity::class.java).setup().get()
    }

    /** Picks the three contacts from the phone book rows [rows] and a relationship for each. */
    private fun fillContacts(activity: ContactInfoActivity, vararg rows: Int) {
        pickContact(activity, activity.ivFamilyPhone!!, rows[0])
        pickContact(activity, activity.ivOtherPhoneNumber!!, rows[1])
        pickContact(activity, activity.ivOtherTwoPhoneNumber!!, rows[2])
        tap(activity.inputFamilyRelationship!!); pick("Parent")
        tap(activity.inputOtherRelationship!!); pick("Sibling")
        tap(activity.inputOtherTwoRelationship!!); pick("Colleague")
    }

    // J16
    @Test
    fun contactsPickedFromThePhoneBookAreSavedAndOpenIdentity() {
        val activity = contactsScreen("9172000016")
        fillContacts(activity, 0, 1, 2)
        tap(activity.mTvContinue!!)
        StandIn.until { shadowOf(activity).nextStartedActivity?.component?.className == IdentityActivity::class.java.name }
        val saved = user("9172000016").contacts
        // Row 0's number keeps only its digits and its name loses the space. Row 2 supplies the
        // third contact.
        assertEquals("09171234567", saved["contact_telephone1"])
        assertEquals("MariaCruz", saved["contact_fullname1"])
        assertEquals("09998887777", saved["contact_telephone3"])
        // Relations are sent as codes: Parent 1, Sibling 3, Colleague 5.
        assertEquals("1", saved["relation1"])
        assertEquals("3", saved["relation2"])
        assertEquals("5", saved["relation3"])
    }

    // J16: the same number twice is refused on the screen, nothing is sent
    @Test
    fun contactsRefuseTheSameNumberTwice() {
        val activity = contactsScreen("9172000116")
        pickContact(activity, activity.ivFamilyPhone!!, 0)
        // Row 0 again, so the second contact repeats the first contact's number.
        pickContact(activity, activity.ivOtherPhoneNumber!!, 0)
        type(activity.inputOtherName!!, "JoseRizal")
        tap(activity.mTvContinue!!)
        assertEquals(activity.getString(R.string.fill_necessary_tips), toast())
        // The error text is searched for among all TextViews under the second contact's layout.
        assertTrue(texts(activity.inputOtherPhoneNumber!!).any { it.text.toString() == "Same contact number exists" })
        assertTrue(user("9172000116").contacts.isEmpty())
    }

    // J16: the third number may not repeat the family one either, though the second differs
    @Test
    fun contactsRefuseTheFamilyNumberAsTheThird() {
        val activity = contactsScreen("9172000216")
        fillContacts(activity, 0, 1, 0)
        tap(activity.mTvContinue!!)
        assertEquals(activity.getString(R.string.fill_necessary_tips), toast())
        assertTrue(texts(activity.inputOtherTwoPhoneNumber!!).any { it.text.toString() == "Same contact number exists" })
        assertTrue(user("9172000216").contacts.isEmpty())
    }

    private fun identityScreen(phone: String): IdentityActivity {
        StandIn.logIn(phone)
        // The card photo and the selfie pass through FileProvider, so its cached roots are cleared
        // before the screen opens.
        StandIn.forgetFileProviderRoots()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        return Robolectric.buildActivity(IdentityActivity::class.java).setup().get()
    }

    /** The ID-card camera (its stand-in) hands back the photo of the card. */
    private fun cardPhoto(activity: IdentityActivity) {
        tap(activity.imgCardFront!!)
        val camera = shadowOf(activity).nextStartedActivityForResult
        // The library's CameraActivity is built from the same intent the app started, and its
        // result is handed back, so the app gets what the card camera returns.
        val card = Robolectric.buildActivity(com.wildma.idcardcamera.camera.CameraActivity::class.java, camera.intent).setup().get()
        shadowOf(activity).receiveResult(camera.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
    }

    /** The system camera, opened with [camera], writes the selfie into the file the app handed it and returns. */
    private fun selfieTaken(activity: IdentityActivity, camera: Intent) {
        // EXTRA_OUTPUT is the uri the app gave the camera; !! fails the test if the app gave none.
        val out = camera.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        val photo = java.io.ByteArrayOutputStream()
        // A blank 300 × 400 JPEG at quality 90 is registered as the content behind that uri, so
        // the app reads a real image there.
        android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo)
        shadowOf(activity.contentResolver).registerInputStream(out, java.io.ByteArrayInputStream(photo.toByteArray()))
        // RESULT_OK with an empty intent, as the system camera answers once it has written to
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent())
    }

    /** Picks a birth date in [year] in the date picker. */
    private fun birthYear(activity: IdentityActivity, year: String) {
        tap(activity.inputBirthDate!!)
        val date = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as app.datepicker.DatePickerPopup
        // settle moves the wheel to the year's index. The one-second idle lets the picker's
        // delayed work finish before confirm is tapped.
        date.datePickerView.yearPicker.settle(date.datePickerView.yearList.indexOf(year))
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        tap(date.contentView.findViewById(R.id.tv_confirm))
    }

    // J17
    @Test
    fun identityWithCardPhotoAndSelfieIsSavedAndOpensPayout() {
        val activity = identityScreen("9172000017")
        // The document type goes first, because the card camera does not open without it.
        tap(activity.inputDocumentType!!); pick("Passport")
        cardPhoto(activity)
        // the system camera takes the selfie into the file the app hands it
        tap(activity.flLiveFace!!)
        val selfie = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, selfie.intent.action)
        selfieTaken(activity, selfie.intent)
        assertEquals("Successful", activity.tvFaceResult!!.text.toString())
        type(activity.inputIdNumber!!, "P1234567A")
        activity.inputHintFullName!!.firstField.setText("Ana")
        activity.inputHintFullName!!.lastField.setText("Cruz")
        // Checking rb_famale is what the server receives as Female.
        activity.rgGender!!.check(R.id.rb_famale)
        birthYear(activity, "1990")
        tap(activity.mTvContinue!!)
        StandIn.until { shadowOf(activity).nextStartedActivity?.component?.className == PaymentInfoActivity::class.java.name }
        val u = user("9172000017")
        assertEquals("Passport", u.identity["card_type_code"])
        assertEquals("Ana", u.identity["firstname"])
        assertEquals("Cruz", u.identity["lastname"])
        assertEquals("P1234567A", u.identity["card_num"])
        assertEquals("Female", u.identity["gender"])
        // birthYear fixes only the year, so month and day are not checked.
        assertTrue(u.identity["birthday"]!!.startsWith("1990-"))
        assertTrue(u.identityFiles.keys.containsAll(listOf("file_card", "file_face")))
        // The server's exif record fills on a request of its own, so the test waits for it instead
        // of reading it at once.
        StandIn.until { u.exif.isNotEmpty() }
        // the card photo and the selfie complete the ID and face sections a loan needs
        val token = com.u8.peranyo.common.UserSession.getInstance().token
        // authInfo is read over plain HTTP with the session token. The body serves as the failure
        // message if the check fails.
        val auth = java.net.URL("${StandIn.server.baseUrl()}/authInfo?token=$token").readText()
        assertTrue(auth, auth.contains("{\"name\":\"id_front\",\"status\":1}") && auth.contains("{\"name\":\"faces\",\"status\":1}"))
    }

    // J17: the screen is recreated (turned) while the camera takes the selfie, before a gender is chosen
    @Test
    fun identityRecreatedDuringTheSelfieKeepsItAndAsksForTheGender() {
        StandIn.logIn("9172000217")
        StandIn.forgetFileProviderRoots()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(IdentityActivity::class.java).setup()
        tap(screen.get().inputDocumentType!!); pick("Passport")
        cardPhoto(screen.get())
        tap(screen.get().flLiveFace!!)
        val selfie = shadowOf(screen.get()).nextStartedActivityForResult
        // recreate() gives a new activity while the selfie intent is still pending, and the result
        // then goes to the new instance.
        val activity = screen.recreate().get()
        selfieTaken(activity, selfie.intent)
        // the screen puts back what it saved 300 ms after it is recreated
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("Successful", activity.tvFaceResult!!.text.toString())
        type(activity.inputIdNumber!!, "P7654321B")
        activity.inputHintFullName!!.firstField.setText("Jose")
        activity.inputHintFullName!!.lastField.setText("Reyes")
        birthYear(activity, "1988")
        tap(activity.mTvContinue!!)
        // Every field but the gender is filled, so the refusal comes from the missing gender.
        assertEquals(activity.getString(R.string.fill_necessary_tips), toast())
        activity.rgGender!!.check(R.id.rb_male)
        tap(activity.mTvContinue!!)
        StandIn.until { shadowOf(activity).nextStartedActivity?.component?.className == PaymentInfoActivity::class.java.name }
        val u = user("9172000217")
        assertEquals("Male", u.identity["gender"])
        assertTrue(u.identityFiles.keys.containsAll(listOf("file_card", "file_face")))
    }

    // J17: the card photo needs the document type first: no camera opens
    @Test
    fun identityCardPhotoNeedsTheDocumentType() {
        val activity = identityScreen("9172000117")
        tap(activity.imgCardFront!!)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(View.VISIBLE, activity.inputDocumentType!!.errorView.visibility)
    }

    // J17: the birthday picker gives no date after today, and a default month gets its own days
    @Test
    fun theBirthdayPickerKeepsItsDatesReal() {
        val activity = identityScreen("9172000217")
        tap(activity.inputBirthDate!!)
        val view = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as app.datepicker.DatePickerPopup).datePickerView
        view.currentMonth = 6 // today is in June for the picker
        // With June as the present, Oct is picked first and then this year. Oct of this year would
        // lie after the present, so the picker falls back to June 1st: currentYear-06-01.
        view.monthPicker.settle(view.monthList.indexOf("Oct"))
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        view.yearPicker.settle(view.yearList.indexOf(view.currentYear.toString()))
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("${view.currentYear}-06-01", view.selectedDate)

        view.setDefaultYear(1990)
        view.setDefaultMonth(2)
        view.setDefaultMonth(3)
        view.setDefaultDay(31)
        // Index 30 is the 31st day. After the move from month 2 to month 3, the day list must hold
        // 31 days for day 31 to stay selected.
        assertEquals(30, view.dayPicker.selectedIndex)
    }

    // J17: names filled in before the screen is laid out still float their hint at the next focus
    @Test
    fun theNameHintFloatsAfterAnEarlyFill() {
        StandIn.logIn("9172000317")
        // Only create() runs here, so the name is set before start, resume and layout.
        val screen = Robolectric.buildActivity(IdentityActivity::class.java).create()
        val name = screen.get().inputHintFullName!!
        // Set before the screen is visible, then cleared. Moving focus away and back onto the last
        // field must still raise the hint, seen as a negative translationY.
        name.first = "Ana"
        screen.start().resume().visible()
        name.firstField.setText("")
        screen.get().inputIdNumber!!.editText.requestFocus()
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        name.lastField.requestFocus()
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(name.hintView.translationY < 0)
    }

    // J18
    @Test
    fun livenessResultIsCheckedWithTheServerAndMarksTheFaceVerified() {
        val activity = identityScreen("9172000018")
        // Request code 13 with RESULT_OK and no data intent is handed straight to the activity.
        shadowOf(activity).callOnActivityResult(13, Activity.RESULT_OK, null)
        StandIn.until { activity.tvFaceResult!!.text.toString() == "Successful" }
        assertTrue(activity.faceVerified)
        // The server's stored livenessId must equal d_2.b_3.
        assertEquals(ai.advance.liveness.lib.d_2.b_3, user("9172000018").livenessId)
    }
}

/**
 * Three number and name pairs, indexed by the row in PhoneBook's uri. The numbers carry spaces and
 * dashes, and the saved values hold only the digits.
 */
private val CONTACTS = listOf("0917 123-4567" to "Maria Cruz", "0918-555 0101" to "Jose Reyes", "0999 888 7777" to "Ana Santos")
