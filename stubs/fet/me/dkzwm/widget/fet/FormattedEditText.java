package me.dkzwm.widget.fet;

/*
 * Stand-in for FormattedEditText (me.dkzwm.widget.fet), which no registry here serves. Only the
 * members this app calls, written from its callers.
 */

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that can show its text in a format and hands back the plain text the user typed.
 * No caller or layout of this app sets a format (mode, placeholder or mark), so the text is shown
 * as typed and holds no placeholders.
 */
public class FormattedEditText extends AppCompatEditText {

    public FormattedEditText(Context context) {
        super(context);
    }

    public FormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text without the format's placeholders: what the user typed. */
    public String getReplacePlaceholderText() {
        return getText().toString();
    }
}
