/*
 * Forwards every scroll position change of this WebView to an optional ScrollChangeCallback, after
 * the default WebView handling has run.
 */
package com.u8.peranyo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class EnhanceWebView extends WebView {

    public EnhanceWebView(Context context) {
        super(context);
    }

    public EnhanceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final ScrollChangeCallback getOnScrollChangeCallback() {
        // Returns the same field that setScrollChangeCallback assigns.
        return scrollChangeCallback;
    }

    public final void setScrollChangeCallback(ScrollChangeCallback callback) {
        scrollChangeCallback = callback;
    }

    public interface ScrollChangeCallback {
        /**
         * Receives the new horizontal and vertical scroll offsets, followed by the previous ones.
         */
        void onScrollChange(int left, int top, int oldLeft, int oldTop);
    }

    public ScrollChangeCallback scrollChangeCallback;

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // With no callback set, scroll changes go unreported.
        if (scrollChangeCallback != null) {
            scrollChangeCallback.onScrollChange(left, top, oldLeft, oldTop);
        }
    }
}
