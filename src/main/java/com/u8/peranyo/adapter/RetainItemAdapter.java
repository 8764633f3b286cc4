/*
 * Renders a list of strings as single-choice rows, checking only the row whose position equals
 * selectedPosition.
 */
package com.u8.peranyo.adapter;

import android.view.View;
import android.widget.Checkable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pera4u.peso.R;

import java.util.List;

public final class RetainItemAdapter extends BaseQuickAdapter {
  // Adapter position of the checked item, -1 when none is checked
  public int selectedPosition = -1;

  public RetainItemAdapter(int layoutResId, List list) {
    super(layoutResId, list);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    String str = (String) item;
    // The check comes from the holder's adapter position, so a caller that changes
    // selectedPosition must refresh the affected rows for the check mark to move.
    boolean checked = this.selectedPosition == baseViewHolder.getAdapterPosition();
    View view = baseViewHolder.getView(R.id.rb_check);
    // If rb_check is not Checkable it is left untouched.
    if (view instanceof Checkable) {
      ((Checkable) view).setChecked(checked);
    }
    baseViewHolder.setText(R.id.tv_item_content, str);
  }
}
