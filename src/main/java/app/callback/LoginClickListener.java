/*
 * A click handler for LoginActivity whose action picks the effect: 0 requests a login code with
 * false, and any other value finishes the activity.
 */
package app.callback;

import android.view.View;

import com.u8.peranyo.ui.LoginActivity;
import v4.NullChecks;

public final class LoginClickListener implements View.OnClickListener {

	public final int action;
	public final LoginActivity activity;

	public LoginClickListener(LoginActivity loginActivity, int action) {
		this.action = action;
		this.activity = loginActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				NullChecks.checkNotNullParameter(this.activity, "this$0");
				this.activity.requestLoginCode(false);
				return;
			}
			default: {
				// Reached for every action other than 0.
				NullChecks.checkNotNullParameter(this.activity, "this$0");
				this.activity.finish();
				return;
			}
		}
	}
}
