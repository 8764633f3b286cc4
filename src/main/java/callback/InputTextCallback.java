/*
 * Subclasses get two signals for each report: the raw text with the reporting view's id, then the
 * empty state of all attached views. The latest text of each view is kept in a map, so earlier
 * reports still count toward later checks.
 */
package callback;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Follows the input views of one form. A view is attached when it gets this callback, and
 * clearField takes it out again (a hidden tab or field). Each text a view reports goes to
 * onInputChanged with the view's id as a decimal string, then onDisabledChanged tells whether an
 * attached view is still empty.
 */
public abstract class InputTextCallback {

    private final Map<View, String> texts = new HashMap<>();
    private final Set<View> attached = new LinkedHashSet<>();

    public abstract void onInputChanged(String id, String text);

    public abstract void onDisabledChanged(boolean disabled);

    public void attach(View view) {
        attached.add(view);
    }

    public void clearField(View view) {
        // The view's last text stays in the map, so attaching the view again counts that text at
        // once.
        attached.remove(view);
    }

    public void onInputText(View view, String text) {
        // Text is stored for any reporting view, attached or not; only attached views count toward
        // disabled.
        texts.put(view, text);
        onInputChanged(String.valueOf(view.getId()), text);
        boolean disabled = false;
        // For example, with A and B attached, A having reported "x" and B never having reported,
        // texts.get(B) is null, isEmpty(null) is true, and disabled is true. With nothing
        // attached, the result is false.
        for (View field : attached) {
            disabled |= TextUtils.isEmpty(texts.get(field));
        }
        onDisabledChanged(disabled);
    }
}
