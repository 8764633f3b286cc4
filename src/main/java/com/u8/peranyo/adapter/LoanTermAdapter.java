/*
 * Shows each loan term as a number whose text colour and selected state come from the bean's
 * available and selected flags; the caller chooses the row layout.
 */
package com.u8.peranyo.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pera4u.peso.R;
import com.u8.peranyo.data.LoanTermBean;

import java.util.List;

public final class LoanTermAdapter extends BaseQuickAdapter {
  public LoanTermAdapter(int layoutResId, List list) {
    super(layoutResId, list);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    LoanTermBean loanTermBean = (LoanTermBean) item;
    baseViewHolder.setText(R.id.tv_loan_term, String.valueOf(loanTermBean.getLoanTerm()));
    // Availability wins: an unavailable term is grey even when selected; otherwise a selected term
    // is #05152F and an unselected one white.
    baseViewHolder.setTextColor(R.id.tv_loan_term, !loanTermBean.getAvailable() ? Color.GRAY : loanTermBean.isSelected() ? Color.parseColor("#05152F") : Color.WHITE);
    baseViewHolder.getView(R.id.tv_loan_term).setSelected(loanTermBean.isSelected());
  }
}
