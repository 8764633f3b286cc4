/*
 * Lists repayment bank entries as caption and value pairs, taking both the captions and the values
 * from each BankEntity, and gives each row a copy button.
 */
package com.u8.peranyo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.u8.peranyo.data.BankEntity;

import java.util.List;

public final class RepaymentAdapter extends BaseQuickAdapter {
  public RepaymentAdapter(List list) {
    super(com.pera4u.peso.R.layout.item_repayment, list);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    BankEntity bankEntity = (BankEntity) item;
    baseViewHolder.setText(com.pera4u.peso.R.id.tv_name_title, bankEntity.getBankNameKey());
    baseViewHolder.setText(com.pera4u.peso.R.id.tv_name, bankEntity.getBankName());
    baseViewHolder.setText(com.pera4u.peso.R.id.tv_account_title, bankEntity.getAccountNumberKey());
    baseViewHolder.setText(com.pera4u.peso.R.id.tv_account, bankEntity.getAccountNumber());
    // Registering tv_copy routes its taps to the adapter's item-child click listener set by the
    // owning screen; this adapter does nothing with the tap itself.
    baseViewHolder.addOnClickListener(com.pera4u.peso.R.id.tv_copy);
  }
}
