/*
 * Click handler whose effect is picked by an int type, with four shared instances for types 0 to
 * 3. Type 0 starts ContactInfoActivity from the view's context. Types 1, 2 and any other value
 * post SelectMainTabEvent(1) on the default EventBus, so those three instances behave the same.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.u8.peranyo.ui.ContactInfoActivity;

import com.u8.peranyo.event.SelectMainTabEvent;

import org.greenrobot.eventbus.EventBus;

public final class TabSwitchClickListener implements View.OnClickListener {
    public static final TabSwitchClickListener centerAction = new TabSwitchClickListener(0);
    public static final TabSwitchClickListener loanTabAction = new TabSwitchClickListener(1);
    public static final TabSwitchClickListener loanTabAltAction = new TabSwitchClickListener(2);
    public static final TabSwitchClickListener defaultTabAction = new TabSwitchClickListener(3);

    /**
     * Only 0 has its own behavior; every other value produces the same event.
     */
    public final int type;

    public TabSwitchClickListener(final int type) {
        this.type = type;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // The certification center variant opens the contacts step
                view.getContext().startActivity(new Intent(view.getContext(), ContactInfoActivity.class));
                return;
            case 1:
                // The event always carries tab index 1 whatever the type; this listener does not
                // switch tabs itself but leaves that to subscribers on the default EventBus.
                EventBus.getDefault().post(new SelectMainTabEvent(1));
                return;
            case 2:
                EventBus.getDefault().post(new SelectMainTabEvent(1));
                return;
            default:
                EventBus.getDefault().post(new SelectMainTabEvent(1));
                return;
        }
    }
}
