/*
 * Shows a full-width popup listing the strings in items, with back and close buttons that both
 * dismiss it. Tapping a row passes its index to onItemSelectedCallback. The top activity is dimmed
 * when the window is constructed; the dismiss listener restores it and then calls
 * onDismissCallback. The adapter reads items directly, so callers fill that list and then notify
 * the adapter.
 */
package com.u8.peranyo.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.pera4u.peso.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CanBackSpinnerWindow extends PopupWindow {
    /**
     * Called on dismiss, after the background alpha has been restored.
     */
    public Function0<Unit> onDismissCallback;
    public final ImageView backButton;
    public final TextView titleView;
    public final SpinnerAdapter adapter;
    public Function1<? super Integer, Unit> onItemSelectedCallback;
    /**
     * The same list the adapter reads from, so changes show only after the adapter is notified.
     */
    public final List<String> items = new ArrayList<>();

    public static final int DEFAULT_INDEX = 0;

    public CanBackSpinnerWindow(Context context) {
        super();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.pop_can_back_spinner, null);
        setContentView(view);
        backButton = view.findViewById(R.id.iv_back);
        ImageView closeButton = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        this.titleView = view.findViewById(R.id.tv_title);

        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Being focusable lets the popup take key input, so the back key can dismiss it; outside
        // touches do not.
        setFocusable(true);

        adapter = new SpinnerAdapter(context);
        recyclerView.setAdapter(adapter);
        // The dim is applied here at construction rather than when the popup is shown, and only
        // the dismiss listener below undoes it.
        setBackgroundAlpha(0.5f);
        setOnDismissListener(() -> {
            setBackgroundAlpha(1.0f);
            if (onDismissCallback != null) {
                onDismissCallback.invoke();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
        backButton.setOnClickListener(v -> dismiss());
    }

    public final void setBackgroundAlpha(float bgAlpha)
    {
        // Acts on whichever activity is on top at call time; an alpha of exactly 1 clears the dim
        // flag and any other value, such as 0.5, sets it.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * An inner class, so it reads the outer window's items and its selection callback.
     */
    public final class SpinnerAdapter extends RecyclerView.Adapter {
        public final Context context;

        public SpinnerAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_spinner_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder itemViewHolder = (ViewHolder) holder;
            // The click listener is created once per holder and reads this field, so it always
            // reports the most recently bound row.
            itemViewHolder.position = position;
            itemViewHolder.titleView.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public int position;

            public final static int DEFAULT_POSITION = 0;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.tv_spinner_title);
                View deviderView = itemView.findViewById(R.id.devide_line);
                itemView.setOnClickListener(v -> {
                    if (onItemSelectedCallback != null) {
                        // Passes the index in items, so tapping the third row passes 2.
                        onItemSelectedCallback.invoke(position);
                    }
                });
            }
        }
    }
}
