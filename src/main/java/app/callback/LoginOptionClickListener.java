/*
 * A click handler for three LoginActivity options. Action 0 opens LoginPWDActivity with the typed
 * phone number, 1 requests a login code with true, and any other value opens ContactUsActivity.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.u8.peranyo.ui.ContactUsActivity;
import com.u8.peranyo.ui.LoginActivity;
import com.u8.peranyo.ui.LoginPWDActivity;
import kotlin.text.StringsKt;
import v4.NullChecks;

public final class LoginOptionClickListener implements View.OnClickListener {

	public final int action;
	public final LoginActivity activity;

	public LoginOptionClickListener(LoginActivity loginActivity, int action) {
		this.action = action;
		this.activity = loginActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				NullChecks.checkNotNullParameter(this.activity, "this$0");
				// The first four characters are dropped and the spaces are then removed, so "+00
				// 123 456" becomes "123456". Text shorter than four characters throws
				// StringIndexOutOfBoundsException.
				String phone = String.valueOf(this.activity.getPhoneNumberInput().getText()).substring(4);
				NullChecks.checkNotNullExpressionValue(phone, "this as java.lang.String).substring(startIndex)");
				String number = StringsKt.replace(phone, " ", "", false);
				Intent intent = new Intent(this.activity.getBaseContext(), LoginPWDActivity.class);
				intent.putExtra("phone", number);
				this.activity.startActivity(intent);
				return;
			}
			case 1: {
				NullChecks.checkNotNullParameter(this.activity, "this$0");
				this.activity.requestLoginCode(true);
				return;
			}
			default: {
				NullChecks.checkNotNullParameter(this.activity, "this$0");
				this.activity.startActivity(new Intent(this.activity, ContactUsActivity.class));
				return;
			}
		}
	}
}
