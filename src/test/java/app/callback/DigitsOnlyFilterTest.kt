/*
 * Puts the shared DigitsOnlyFilter on a real EditText under Robolectric, so both setText and a
 * later insert pass through the filter.
 */
package app.callback

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The contact-number field (J16) keeps only the digits of what is typed or pasted. */
@RunWith(RobolectricTestRunner::class)
class DigitsOnlyFilterTest {
    @Test
    fun contactNumberKeepsOnlyDigits() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.filters = arrayOf(DigitsOnlyFilter.INSTANCE)
        // The plus sign, spaces, dashes and the letter a are dropped, leaving 63917555012.
        field.setText("+63 917-555 01a2")
        assertEquals("63917555012", field.text.toString())
        // The insert goes at index 2, between 63 and 917. Of "(0)" only the 0 survives, giving
        // 630917555012.
        field.text.insert(2, "(0)")
        assertEquals("630917555012", field.text.toString())
    }
}
