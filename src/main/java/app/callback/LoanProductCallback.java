/*
 * Fills the advertised-product card on LoanFragment from a list of products returned by the
 * server. Both callbacks first make sure the fragment is still attached to an activity that is not
 * finishing, then close the shared loading dialog in ServiceHolder.service. A failed, null or
 * empty result hides the card. Otherwise only the first product is shown as logo, name, daily
 * rate, day range and amount range, and the card is made clickable with the full result.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.blankj.utilcode.util.ToastUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.DrainProduct;
import com.u8.peranyo.ui.LoanFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.u8.peranyo.net.ApiCallback;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import ui.dialog.ServiceHolder;
import v4.NullChecks;

import java.util.List;

public final class LoanProductCallback implements ApiCallback<List<? extends DrainProduct>> {
    public final LoanFragment fragment;

    @Override
    public void onError(Throwable e, String tag) {
        NullChecks.checkNotNullParameter(e, "e");
        // getActivity is tested before requireActivity because requireActivity throws once the
        // fragment is detached; a late reply is thus dropped silently.
        if (this.fragment.getActivity() == null || this.fragment.requireActivity().isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onSuccess(Object data, String tag) {
        ApiResult it = (ApiResult) data;
        if (this.fragment.getActivity() == null || this.fragment.requireActivity().isFinishing()) {
            return;
        }
        Dialog dialog = ServiceHolder.service;
        if (dialog != null) {
            try {
                dialog.dismiss();
                ServiceHolder.service = null;
            } catch (Exception unused) {
            }
        }
        NullChecks.checkNotNull(it);
        // A failure with a server message shows no toast here; the card is just hidden.
        if (!it.isSuccess() || it.getData() == null) {
            LinearLayout linearLayout = this.fragment.adLayout;
            NullChecks.checkNotNull(linearLayout);
            // 0 is View.VISIBLE, so the card is hidden only when it is currently visible; a card
            // that is already hidden or invisible is left as it is.
            if (linearLayout.getVisibility() != 0) {
                return;
            }
            LinearLayout linearLayout2 = this.fragment.adLayout;
            NullChecks.checkNotNull(linearLayout2);
            linearLayout2.setVisibility(View.GONE);
            return;
        }
        Object data2 = it.getData();
        NullChecks.checkNotNull(data2);
        // An empty list is treated like a failure; reading index 0 below is safe only after this
        // check.
        if (((List) data2).isEmpty()) {
            LinearLayout linearLayout3 = this.fragment.adLayout;
            NullChecks.checkNotNull(linearLayout3);
            if (linearLayout3.getVisibility() != 0) {
                return;
            }
            LinearLayout linearLayout4 = this.fragment.adLayout;
            NullChecks.checkNotNull(linearLayout4);
            linearLayout4.setVisibility(View.GONE);
            return;
        }
        ImageView imageView = this.fragment.adLogoView;
        NullChecks.checkNotNull(imageView);
        // Glide is bound to the ImageView so the load follows that view's lifecycle; the image is
        // centre-cropped into it.
        RequestManager with = Glide.with(imageView);
        Object data3 = it.getData();
        NullChecks.checkNotNull(data3);
        // Every field below comes from element 0; later products in the list are ignored.
        Object obj = ((List) data3).get(0);
        NullChecks.checkNotNull(obj);
        String file_url = ((DrainProduct) obj).getFile_url();
        RequestBuilder builder = with.load(file_url);
        RequestBuilder applyOptions = (RequestBuilder) builder.transform(new CenterCrop());
        ImageView imageView2 = this.fragment.adLogoView;
        NullChecks.checkNotNull(imageView2);
        applyOptions.into(imageView2);
        TextView textView = this.fragment.adNameView;
        NullChecks.checkNotNull(textView);
        Object data4 = it.getData();
        NullChecks.checkNotNull(data4);
        Object obj2 = ((List) data4).get(0);
        NullChecks.checkNotNull(obj2);
        textView.setText(((DrainProduct) obj2).getProduct_name());
        TextView textView2 = this.fragment.adPercentView;
        StringBuilder append = new StringBuilder();
        Object data5 = it.getData();
        NullChecks.checkNotNull(data5);
        Object obj3 = ((List) data5).get(0);
        NullChecks.checkNotNull(obj3);
        // The rate is multiplied by 100 and given a percent sign, so a floating value of 0.5 reads
        // 50.0%.
        textView2.setText(append.append(((DrainProduct) obj3).getDaily_interest() * 100).append('%').toString());
        TextView textView3 = this.fragment.adDaysView;
        StringBuilder append2 = new StringBuilder();
        Object data6 = it.getData();
        NullChecks.checkNotNull(data6);
        Object obj4 = ((List) data6).get(0);
        NullChecks.checkNotNull(obj4);
        StringBuilder append3 = append2.append(((DrainProduct) obj4).getMin_loandays()).append('-');
        Object data7 = it.getData();
        NullChecks.checkNotNull(data7);
        Object obj5 = ((List) data7).get(0);
        NullChecks.checkNotNull(obj5);
        // The day range is min, a hyphen, max and then "Days" with no space; for example, 7 and 30
        // give 7-30Days.
        textView3.setText(append3.append(((DrainProduct) obj5).getMax_loandays()).append("Days").toString());
        TextView textView4 = this.fragment.adAccountView;
        StringBuilder append4 = new StringBuilder();
        Object data8 = it.getData();
        NullChecks.checkNotNull(data8);
        Object obj6 = ((List) data8).get(0);
        NullChecks.checkNotNull(obj6);
        StringBuilder append5 = append4.append(((DrainProduct) obj6).getMin_amount()).append('-');
        Object data9 = it.getData();
        NullChecks.checkNotNull(data9);
        Object obj7 = ((List) data9).get(0);
        NullChecks.checkNotNull(obj7);
        // The amount range likewise ends with the money_unit string resource appended directly;
        // for example, 1000 and 5000 give 1000-5000 followed by that unit.
        textView4.setText(append5.append(((DrainProduct) obj7).getMax_amount()).append(this.fragment.getString(R.string.money_unit)).toString());
        LinearLayout linearLayout5 = this.fragment.adLayout;
        NullChecks.checkNotNull(linearLayout5);
        LoanFragment loanFragment = this.fragment;
        // Set last, after every view is filled, so a tap can only reach a populated card; the
        // listener is given the whole result and the fragment.
        linearLayout5.setOnClickListener(new SelectionClickListener(it, loanFragment, 0));
    }

    public LoanProductCallback(LoanFragment loanFragment) {
        this.fragment = loanFragment;
    }
}
