/*
 * Fills the contact screen from a ContactUsIndo result. For each customer service phone it
 * inflates a row, shows the number and attaches a click listener to the row's copy view. It then
 * writes the email line and the remark text, and stores the email in the activity. Both callbacks
 * close the shared loading dialog in ServiceHolder, except for a null result, which returns at
 * once. A rejected result or a failure changes nothing else.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pera4u.peso.R;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.ContactUsIndo;
import com.u8.peranyo.ui.ContactUsActivity;
import com.u8.peranyo.net.ApiCallback;
import v4.NullChecks;
import ui.dialog.ServiceHolder;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactUsCallback implements ApiCallback<ContactUsIndo> {
    public final ContactUsActivity activity;
    public ContactUsCallback(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj, String str) {
        ApiResult<ContactUsIndo> t2 = (ApiResult<ContactUsIndo>) obj;
        if (t2 == null) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception ignored) {
            }
        }
        boolean success = t2.isSuccess();
        if (success) {
            ContactUsIndo resultT = t2.getData();
            // With no data or no phone list the loop is skipped, but the email and note still
            // update below.
            ArrayList<String> phoneList = resultT == null ? null : resultT.getCustomerServicePhone();
            if (phoneList != null) {
                Iterator<String> it = phoneList.iterator();
                while (it.hasNext()) {
                    String phone = it.next();
                    // The row is inflated with a null parent, so it is attached only by addView
                    // below. If linPhoneContent is null, the row is built but never added.
                    View inflate = View.inflate(activity.getApplicationContext(), R.layout.view_contact_phone, null);
                    TextView textView = null;
                    TextView textView2 = inflate == null ? null : (TextView) inflate.findViewById(R.id.tv_phone);
                    if (inflate != null) {
                        textView = (TextView) inflate.findViewById(R.id.tv_copy_phone);
                    }
                    if (textView2 != null) {
                        textView2.setText(phone);
                    }
                    if (activity.linPhoneContent != null) {
                        activity.linPhoneContent.addView(inflate);
                    }
                    if (textView != null) {
                        // Each row's listener captures its own phone value, so the copy view on
                        // the second row receives the second number.
                        textView.setOnClickListener(new ActivityClickListener(phone, 3));
                    }
                }
            }
            if (activity.tvEmail != null) {
                TextView textView3 =activity.tvEmail;
                StringBuilder sb = new StringBuilder();
                // The label and the email share one string, and the run of spaces is part of the
                // displayed text.
                sb.append("Email           ");
                ContactUsIndo resultT2 = t2.getData();
                sb.append(resultT2 == null ? null : resultT2.getCustomerServiceEmail());
                textView3.setText(sb.toString());
            }
            ContactUsIndo resultT3 = t2.getData();
            // Stored on the activity apart from the label, holding just the address, or null when
            // the data is missing.
            activity.emailAddress = resultT3 == null ? null : resultT3.getCustomerServiceEmail();
            if (activity.tvNote != null) {
                TextView textView4 = activity.tvNote;
                ContactUsIndo resultT4 = t2.getData();
                textView4.setText(resultT4 != null ? resultT4.getService_remark() : null);
            }
        }
    }
    @Override
    public void onFailure(Throwable th, String str) {
        NullChecks.checkNotNullParameter(th, "e");
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception ignored) {
            }
        }
    }
}
