/*
 * Click handler for certification entries whose target screen is fixed by an int type at
 * construction. The two shared instances cover both cases: primary (0) starts BasicInfoActivity
 * and secondary (1) starts IdentityActivity, each using the clicked view's context.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.u8.peranyo.ui.BasicInfoActivity;
import com.u8.peranyo.ui.IdentityActivity;

public final class CertificationClickListener implements View.OnClickListener {
    /**
     * The listener holds no state beyond type, so one shared object can be set on many views.
     */
    public static final CertificationClickListener primary = new CertificationClickListener(0);
    public static final CertificationClickListener secondary = new CertificationClickListener(1);

    public final int type;

    public CertificationClickListener(final int type) {
        this.type = type;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 opens the basic-info step, any other type the identity step
        switch (type) {
            case 0:
                view.getContext().startActivity(new Intent(view.getContext(), BasicInfoActivity.class));
                return;
            default:
                view.getContext().startActivity(new Intent(view.getContext(), IdentityActivity.class));
                return;
        }
    }
}
