/*
 * A callback of one argument that takes a list position and writes the name at that position into
 * the activity's wallet channel input. invoke(Object) unboxes the position and passes it to
 * invoke(int).
 */
package app.callback;

import com.u8.peranyo.ui.PaymentInfoActivity;
import com.u8.peranyo.widget.InputTextLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import v4.NullChecks;

public final class ChannelSelectAction extends Lambda implements Function1 {

	public final PaymentInfoActivity activity;
	public final List<String> names;

	public ChannelSelectAction(PaymentInfoActivity paymentInfoActivity, List<String> list) {
		// Arity 1 tells the Kotlin lambda base that this function takes one argument.
		super(1);
		this.activity = paymentInfoActivity;
		this.names = list;
	}

	@Override
	public Object invoke(Object obj) {
		invoke(((Number) obj).intValue());
		return Unit.INSTANCE;
	}

	public final void invoke(int index) {
		InputTextLayout inputTextLayout = this.activity.inputWalletChannel;
		NullChecks.checkNotNull(inputTextLayout);
		// A null inputWalletChannel fails the check above first. An index outside names then
		// throws IndexOutOfBoundsException.
		inputTextLayout.setText(this.names.get(index));
	}
}
