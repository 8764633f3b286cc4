/*
 * Shows each dictionary entry's name in a city row; the adapter starts with no list and receives
 * its data later through the base adapter.
 */
package com.u8.peranyo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pera4u.peso.R;
import com.u8.peranyo.data.DictionaryBean;

public final class SelectAddressAdapter extends BaseQuickAdapter {
  public SelectAddressAdapter() {
    super(R.layout.item_city, null);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    DictionaryBean dictionaryBean = (DictionaryBean) item;
    baseViewHolder.setText(R.id.tv_city_name, dictionaryBean.getName());
  }
}
