/*
 * Fills each loan-history row with the signed date, principal amount and status text, each passed
 * through a LoanTextFormatter helper before display.
 */
package com.u8.peranyo.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pera4u.peso.R;
import com.u8.peranyo.data.LoanHistoryDetail;

import java.util.List;

import ui.dialog.LoanTextFormatter;

public final class LoanHistoryAdapter extends BaseQuickAdapter {
  public LoanHistoryAdapter(List list) {
    super(R.layout.item_loan_history, list);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    LoanHistoryDetail loanHistoryDetail = (LoanHistoryDetail) item;
    baseViewHolder.setText(R.id.tv_date, LoanTextFormatter.formatDate(loanHistoryDetail.getSigned_time()));
    // The principal goes through String.valueOf before formatting, and the money_unit string
    // resource is appended after a single space.
    String formatAmount = LoanTextFormatter.formatThousands(String.valueOf(loanHistoryDetail.getPrincipal()));
    baseViewHolder.setText(R.id.tv_amount, formatAmount + " " + StringUtils.getString(R.string.money_unit));
    baseViewHolder.setText(R.id.tv_status, LoanTextFormatter.getLoanStatusText(loanHistoryDetail.getApi_status()));
  }
}
