/*
 * A keyboard listener whose callback has an empty body, exposed as one shared object. The private
 * constructor keeps that object the only instance.
 */
package app.listener;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * The shared soft-keyboard listener of the screens that only need one registered; it keeps no
 * activity, so a keyboard change does nothing beyond the system's own resize.
 */
public final class SoftInputListener implements KeyboardUtils.OnSoftInputChangedListener {
    /**
     * Created when the class loads, so every caller gets the same object.
     */
    public static final SoftInputListener instance = new SoftInputListener();

    private SoftInputListener() {
    }

    @Override
    public void onSoftInputChanged(int height) {
    }
}
