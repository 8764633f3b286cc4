/*
 * Binds each permission statement's title and content into the two text views of
 * item_permission_statement, one row per list entry, with no other logic.
 */
package com.u8.peranyo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.u8.peranyo.data.PermissionStatement;

import java.util.List;

public final class PermissionStatementAdapter extends BaseQuickAdapter {
  public PermissionStatementAdapter(List list) {
    super(com.pera4u.peso.R.layout.item_permission_statement, list);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    // An item that is not a PermissionStatement throws ClassCastException here.
    PermissionStatement permissionStatement = (PermissionStatement) item;
    baseViewHolder.setText(com.pera4u.peso.R.id.tv_title, permissionStatement.getTitle());
    baseViewHolder.setText(com.pera4u.peso.R.id.tv_content, permissionStatement.getContent());
  }
}
