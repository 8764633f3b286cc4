package app.callback;

import android.view.View;

/**
 * Holds no state beyond type, so the two shared instances can be attached to any number of views.
 */
public final class CertificationClickListener implements View.OnClickListener {
    public static final CertificationClickListener primary = new CertificationClickListener(0);
    public static final CertificationClickListener secondary = new CertificationClickListener(1);

    public final int type;

    public CertificationClickListener(final int type) {
        this.type = type;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Neither variant performs an action on click
        switch (type) {
            case 0:
                return;
            default:
                return;
        }
    }
}
