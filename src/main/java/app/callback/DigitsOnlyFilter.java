/*
 * Input filter that strips every non-digit from inserted or pasted text before it reaches the
 * field.
 */
package app.callback;

import android.text.InputFilter;
import android.text.Spanned;

public final class DigitsOnlyFilter implements InputFilter {
    public static final DigitsOnlyFilter INSTANCE = new DigitsOnlyFilter();

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Keep only the digits of the inserted text
        String text = String.valueOf(source != null ? source.subSequence(start, end) : null);
        StringBuilder builder = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char charAt = text.charAt(i);
            if (Character.isDigit(charAt)) {
                builder.append(charAt);
            }
        }
        // The returned string replaces the inserted range, so "a1b2" becomes "12". Returning a
        // plain String also drops any spans from the source.
        return builder.toString();
    }
}
