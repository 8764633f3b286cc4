/*
 * Shows a list of text options in a full-width popup pinned to the bottom of the screen, with an
 * optional header and a close icon. The constructor inflates the layout, attaches the adapter and
 * already dims the top activity, so the dimming starts before show is called. Callers fill the
 * list with setItems, may set a title and a selection callback through the chained setters, then
 * call show with any view in the target window. The adapter reads the popup's items list directly,
 * so that one list is the shared state between them. Row clicks, the close icon and dismissal go
 * to helper listener objects that each receive this popup.
 */
package com.u8.peranyo.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.callback.SelectionClickListener;
import app.finance.dialog.DismissListener;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.pera4u.peso.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 执行类似下拉列表的效果，但是PopupWindow在下方，Activity的透明度也会发生变化
 */
public final class SpinnerWindow extends PopupWindow {
    /**
     * The list object never changes: setItems replaces its contents, so the adapter keeps seeing
     * the same reference.
     */
    public final List<String> items= new ArrayList<>();
    public final SpinnerAdapter adapter;
    public final TextView titleView;
    public final FrameLayout titleLayout;
    /**
     * Stays null until setOnItemSelected assigns it.
     */
    public Function1<? super Integer,Unit> onItemSelected;

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * A non-static inner class, so it reads the enclosing popup's items instead of holding its own
     * copy.
     */
    public final class SpinnerAdapter extends RecyclerView.Adapter {

        public final Context context;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_item, parent, false);
            return new SpinnerWindow.SpinnerAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder,int position) {
            SpinnerWindow.SpinnerAdapter.ViewHolder spinnerHolder = (SpinnerWindow.SpinnerAdapter.ViewHolder)holder;
            // Kept on the holder because the holder is handed to its row's click listener, which
            // ties a click to the row last bound.
            spinnerHolder.position = position;
            spinnerHolder.titleText.setText(items.get(position));
            // The divider is hidden only on the last row: with 3 items lastIndex is 2, so row 2
            // gets INVISIBLE and rows 0 and 1 stay VISIBLE. INVISIBLE keeps the divider's space,
            // so every row has the same height.
            int lastIndex = items.size() - 1;
            spinnerHolder.divider.setVisibility(position == lastIndex ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public SpinnerAdapter( Context context) {
            super();
            this.context = context;
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleText;
            public final View divider;
            public int position;

            public static final int DEFAULT_VALUE = 0;

            public ViewHolder( View itemView) {
                super(itemView);
                this.titleText = this.itemView.findViewById(R.id.tv_spinner_title);
                this.divider = this.itemView.findViewById(R.id.devide_line);
                this.itemView.setOnClickListener( (new SelectionClickListener(SpinnerWindow.this, this, 2)));
            }
        }
    }

    /**
     * Works on whichever activity is on top, not on the context passed to the constructor. Only an
     * alpha of exactly 1.0 clears the dim flag; any other value, such as the 0.5 set at
     * construction, adds it.
     */
    public final void setWindowAlpha(float alpha) {
        Activity activity = ActivityUtils.getTopActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1.0F) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        activity.getWindow().setAttributes(lp);
    }

    /**
     * Copies the given entries into the shared list and refreshes every row; returns this for
     * chaining.
     */
    public final SpinnerWindow setItems( List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        return this;
    }

    public final SpinnerWindow setOnItemSelected( Function1<? super Integer, Unit> listener) {
        this.onItemSelected = listener;
        return this;
    }

    public final SpinnerWindow setTitle( String title) {
        this.titleView.setText(title);
        int visibility;
        FrameLayout layout;
        // A null or empty title sets the header to GONE, so it takes no space and the list starts
        // at the top of the popup.
        if (!TextUtils.isEmpty(title)) {
            layout = this.titleLayout;
            visibility = View.VISIBLE;
        } else {
            layout = this.titleLayout;
            visibility = View.GONE;
        }

        layout.setVisibility(visibility);
        return this;
    }

    public final SpinnerWindow show( View parent) {
        // Gravity.BOTTOM anchors the popup to the bottom of the parent's window with no offset.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return this;
    }

    public SpinnerWindow( Context context) {
        super();
        // Inflated with a null root, so the layout's root parameters are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_spinner, null);
        this.setContentView(contentView);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        this.titleView = contentView.findViewById(R.id.tv_title);
        this.titleLayout = contentView.findViewById(R.id.fl_title);
        this.setWidth(ScreenUtils.getScreenWidth());
        // The height follows the list and header.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(false);
        // Focusable lets the popup take input focus, for example so the back key reaches it.
        this.setFocusable(true);
        this.adapter = new SpinnerAdapter(context);
        recyclerView.setAdapter(this.adapter);
        // Dimming happens here, when the popup is constructed, not in show.
        this.setWindowAlpha(0.5F);
        this.setOnDismissListener( (new DismissListener(this, 1)));
        ivClose.setOnClickListener(new ClickHandler( this, 20));
    }
}
