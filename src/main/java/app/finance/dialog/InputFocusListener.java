/*
 * Routes focus changes of an input row. Modes 0 and 1 forward the event to the hint layout's own
 * focus listener, and any other mode restyles an edit layout here. On gaining focus it highlights
 * the row and raises the hint once. On losing focus it reports the text with spaces removed and,
 * if the field is empty, reverses the hint and restores the plain look. Then the layout's
 * behaviour record gets the field's value and a time.
 */
package app.finance.dialog;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pera4u.peso.R;
import com.u8.peranyo.data.BehaviorRecord;
import com.u8.peranyo.widget.InputEditLayout;
import com.u8.peranyo.widget.InputHintLayout;

import callback.InputTextCallback;
import kotlin.text.StringsKt;
import v4.NullChecks;

public final class InputFocusListener implements android.view.View.OnFocusChangeListener {
    public final Object target;
    public final int mode;

    /**
     * The layout is kept as an Object and cast by mode, so the mode must match the layout's real
     * type or onFocusChange throws ClassCastException.
     */
    public InputFocusListener(LinearLayout layout, int mode) {
        this.mode = mode;
        this.target = layout;
    }

    @Override
    public final void onFocusChange(View pressedView, boolean pressed) {
        switch(this.mode) {
            case 0:
            case 1:
                ((InputHintLayout) this.target).focusChangeListener.onFocusChange(pressedView, pressed);
                return;
            default: {
                InputEditLayout layout = (InputEditLayout) this.target;
                NullChecks.checkNotNullParameter(layout, "this$0");
                if (pressed) {
                    TextView hintView = layout.hintView;
                    NullChecks.checkNotNull(hintView);
                    // As an ARGB int, -1 is opaque white; the 0 set on focus loss below makes the
                    // hint background transparent again.
                    hintView.setBackgroundColor(-1);
                    LinearLayout inputContainer = layout.container;
                    NullChecks.checkNotNull(inputContainer);
                    inputContainer.setBackgroundResource(R.drawable.bg_input_hint_focus);
                    TextView placeholderView = layout.placeholderView;
                    NullChecks.checkNotNull(placeholderView);
                    placeholderView.setVisibility(View.GONE);
                    // The focus-lost listener hears both gain (true) and loss (false), and it is
                    // called before the hint checks, so it runs even when an early return follows.
                    InputEditLayout.OnFocusLostListener focusListener = layout.focusLostListener;
                    if (focusListener != null) {
                        focusListener.onFocusLost(layout, true);
                    }
                    // hintShown makes the animation play once per gain; when the hint is already
                    // up, this return also skips the behaviour record update at the end.
                    if (layout.hintShown) {
                        return;
                    }
                    layout.hintShown = true;
                    layout.animateHint();
                } else {
                    InputEditLayout.OnFocusLostListener focusListener = layout.focusLostListener;
                    if (focusListener != null) {
                        focusListener.onFocusLost(layout, false);
                    }
                    InputTextCallback inputCallback = layout.inputTextCallback;
                    if (inputCallback != null) {
                        EditText editText = layout.editText;
                        NullChecks.checkNotNull(editText);
                        // Spaces are stripped before the text is handed on, so "12 345" arrives as
                        // "12345".
                        inputCallback.onInputText(layout, StringsKt.replace(editText.getText().toString(), " ", "", false));
                    }
                    // With no animator the row keeps its focused look and control falls through to
                    // the record update. With one, a hint that is not raised or a field that still
                    // has text returns early, skipping the record update too.
                    if (layout.animator != null) {
                        if (!layout.hintShown) {
                            return;
                        }
                        EditText editText = layout.editText;
                        NullChecks.checkNotNull(editText);
                        if (!TextUtils.isEmpty(editText.getText())) {
                            return;
                        }
                        // Clearing the flag before reversing lets the next focus gain raise the
                        // hint again.
                        layout.hintShown = false;
                        ValueAnimator hintAnimator = layout.animator;
                        NullChecks.checkNotNull(hintAnimator);
                        hintAnimator.reverse();
                        LinearLayout inputContainer = layout.container;
                        NullChecks.checkNotNull(inputContainer);
                        inputContainer.setBackgroundResource(R.drawable.bg_input_hint_normal);
                        TextView hintView = layout.hintView;
                        NullChecks.checkNotNull(hintView);
                        hintView.setBackgroundColor(0);
                        TextView placeholderView = layout.placeholderView;
                        NullChecks.checkNotNull(placeholderView);
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                }
                // On loss, the old value and start time are written only while the old value is
                // still empty, so only the first loss sets them. On each gain that reaches here,
                // the new value and end time are overwritten. The start time is stored as a string
                // of epoch milliseconds, and the end time as the raw long.
                BehaviorRecord record = layout.behaviorRecord;
                if (record != null) {
                    if (!pressed) {
                        if (TextUtils.isEmpty(record.getOldValue())) {
                            BehaviorRecord oldRecord = layout.behaviorRecord;
                            NullChecks.checkNotNull(oldRecord);
                            EditText editText = layout.editText;
                            NullChecks.checkNotNull(editText);
                            oldRecord.setOldValue(editText.getText().toString());
                            BehaviorRecord startRecord = layout.behaviorRecord;
                            NullChecks.checkNotNull(startRecord);
                            startRecord.setStartTime(String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        EditText editText = layout.editText;
                        NullChecks.checkNotNull(editText);
                        record.setNewValue(editText.getText().toString());
                        BehaviorRecord endRecord = layout.behaviorRecord;
                        NullChecks.checkNotNull(endRecord);
                        endRecord.setEndTime(System.currentTimeMillis());
                    }
                }
                return;
            }
        }
    }
}
