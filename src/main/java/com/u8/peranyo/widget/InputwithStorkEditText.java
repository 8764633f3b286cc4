/*
 * An empty RelativeLayout subclass that only checks its context argument and adds no behavior of
 * its own.
 */
package com.u8.peranyo.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import v4.NullChecks;

public final class InputwithStorkEditText extends RelativeLayout {

    public InputwithStorkEditText(Context context) {
        super(context);
        NullChecks.checkNotNullParameter(context, "context");
    }

}
