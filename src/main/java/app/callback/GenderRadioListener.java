/*
 * Stores the gender chosen in a radio group on IdentityActivity and asks the activity to re-check
 * its form after every change.
 */
package app.callback;

import android.widget.RadioGroup;

import com.pera4u.peso.R;
import com.u8.peranyo.ui.IdentityActivity;

public final class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final IdentityActivity activity;

    public GenderRadioListener(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        IdentityActivity activity = this.activity;
        switch (checkedId) {
            // Only the two known button ids change gender; any other id leaves the previous value
            // in place.
            case R.id.rb_famale:
                activity.gender = "Female";
                break;
            case R.id.rb_male:
                activity.gender = "Male";
                break;
            default:
                break;
        }
        // Runs on every change, including unknown ids, and its result is not used here.
        activity.isFormValid();
    }
}
