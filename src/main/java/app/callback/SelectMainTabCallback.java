/*
 * Kotlin one-argument function that ignores its argument and posts SelectMainTabEvent(1) on the
 * default EventBus. A single shared INSTANCE serves all callers.
 */
package app.callback;

import com.u8.peranyo.event.SelectMainTabEvent;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

public final class SelectMainTabCallback extends Lambda implements Function1 {
    public static final SelectMainTabCallback INSTANCE = new SelectMainTabCallback();

    public SelectMainTabCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The cast needs a Double or null; any other type throws ClassCastException.
        invoke((Double) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Double d) {
        EventBus.getDefault().post(new SelectMainTabEvent(1));
    }
}
