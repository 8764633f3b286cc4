/*
 * Static look-up helpers for the generated view-binding classes, all passing through to
 * butterknife.internal.Utils. The two "Required" methods call the same required look-up, and the
 * two others call the same optional one, so the methods in each pair behave alike. who is passed
 * through for butterknife's error messages.
 */
package binding;

import android.view.View;

import androidx.annotation.IdRes;

import butterknife.internal.Utils;

/**
 * The view look-ups of the *_ViewBinding classes, under the names they call; each hands on to butterknife's Utils.
 * The "Required" ones fail when the layout lacks the view; findView and findViewAsType bind the nullable fields
 * and leave a missing view null.
 */
public final class ViewBindingHelper {
    private ViewBindingHelper() {
    }

    public static <T> T findRequiredView(View source, @IdRes int id, String who, Class<T> cls) {
        // Also casts to cls, so a view of a different type fails here as well.
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findRequiredViewAsType(View source, @IdRes int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findView(View source, @IdRes int id, String who, Class<T> cls) {
        // Also casts to cls; only a missing view gives null.
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static <T> T findViewAsType(View source, @IdRes int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }
}
