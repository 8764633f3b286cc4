/*
 * Kotlin one-argument function that, given a picked position, writes the name at that position
 * into the wallet channel field of the payment-change screen.
 */
package app.callback;

import com.u8.peranyo.ui.ChangePayMentInformationActivity;
import com.u8.peranyo.widget.InputTextLayout;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelSelectCallback extends Lambda implements Function1 {
    public final ChangePayMentInformationActivity activity;
    public final List<String> names;

    public ChannelSelectCallback(ChangePayMentInformationActivity activity, List<String> names) {
        super(1);
        this.activity = activity;
        this.names = names;
    }

    @Override
    public Object invoke(Object o) {
        // The argument arrives boxed; any Number is accepted and narrowed to an int.
        invoke(((Number) o).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int index) {
        InputTextLayout inputWalletChannel = activity.inputWalletChannel;
        // An index outside the list throws IndexOutOfBoundsException.
        inputWalletChannel.setText(names.get(index));
    }
}
