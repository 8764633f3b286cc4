/*
 * Renders each withdrawal account with its channel, a masked account number and default-account
 * controls, and forwards taps on the check icon, set-default button and delete button to the
 * adapter's item-child click listener.
 */
package com.u8.peranyo.adapter;

import android.text.TextUtils;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pera4u.peso.R;
import com.u8.peranyo.data.AccountInfo;

public final class WithdrawalAccountAdapter extends BaseQuickAdapter {
  protected WithdrawalAccountAdapter() {
    super(0, null);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    AccountInfo accountInfo = (AccountInfo) item;
    baseViewHolder.setText(R.id.tv_name, accountInfo.getChannel());
    String account_no = accountInfo.getAccount_no();
    if (!TextUtils.isEmpty(account_no)) {
      // Mask the account number, showing only its last four digits
      if (account_no.length() >= 5) {
        StringBuilder builder = new StringBuilder("**** ");
        String substring = account_no.substring(account_no.length() - 4);
        builder.append(substring);
        account_no = builder.toString();
      }
    }
    baseViewHolder.setText(R.id.tv_account_number, account_no);
    int status = accountInfo.getStatus();
    // Status 1 marks the default account with the highlighted background and checked icon; any
    // other status gets the plain background and unchecked icon.
    baseViewHolder.setBackgroundRes(R.id.tv_set_default, status == 1 ? R.drawable.shape_round_ffcb00_5 : R.drawable.shape_round_efefef_5);
    baseViewHolder.setImageResource(R.id.iv_check, status == 1 ? R.mipmap.icon_account_checked : R.mipmap.icon_account_uncheck);
    baseViewHolder.addOnClickListener(R.id.iv_check, R.id.tv_set_default, R.id.tv_delete);
  }
}
