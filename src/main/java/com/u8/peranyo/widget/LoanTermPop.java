/*
 * A fixed-width popup that lists loan terms in a RecyclerView and colors each row by whether that
 * term is available. The popup owns the loanTerms list, and the inner adapter reads it directly on
 * every count and bind. Changes to the list therefore show only after the adapter is notified.
 * Each row's clicks go to a SelectionClickListener built from this popup and the row's holder.
 * onItemSelectedListener is a public slot for a function taking an Integer.
 */
package com.u8.peranyo.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.LoanTermBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import v4.NullChecks;
import app.callback.SelectionClickListener;

public final class LoanTermPop extends PopupWindow {

    public final LoanTermAdapter adapter;

    /**
     * Shared with the adapter; the list starts empty, so the popup shows no rows until items are
     * added.
     */
    public final List<LoanTermBean> loanTerms;
    public final Context context;
    public Function1<? super Integer, Unit> onItemSelectedListener;

    public LoanTermPop(Context context) {
        super();

        this.context = context;
        this.loanTerms = new ArrayList<>();

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_spinner, null);
        setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // The width is 210 dp converted to pixels, and the height wraps the list.
        setWidth(SizeUtils.dp2px(210f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        // Focusable, so the popup takes key and touch focus while it is shown.
        setFocusable(true);

        adapter = new LoanTermAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public final class LoanTermAdapter extends RecyclerView.Adapter<LoanTermAdapter.ViewHolder> {

        public final Context context;

        public LoanTermAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return loanTerms.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NullChecks.checkNotNullParameter(holder, "holder");
            holder.position = position;
            holder.titleView.setText(loanTerms.get(position).getLoanTerm() + "");
            holder.titleView.setTextColor(loanTerms.get(position).getAvailable()
                    ? ContextCompat.getColor(LoanTermPop.this.context, R.color.color_007d00) :
                    ContextCompat.getColor(LoanTermPop.this.context, R.color.color_edf5ed));
            // Example: with three terms, position 2 gets an invisible divider and positions 0 and
            // 1 get visible ones; INVISIBLE keeps the row height the same.
            holder.dividerView.setVisibility(position == loanTerms.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            NullChecks.checkNotNullParameter(parent, "parent");
            // Inflates with the parent but attachToRoot false, so the row gets layout params for
            // the RecyclerView, which adds the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_item, parent, false);
            return new ViewHolder(view);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {

            public final static int DEFAULT_POSITION = 0;
            /**
             * Overwritten on each bind, since a holder is recycled across rows.
             */
            public int position;

            public final TextView titleView;
            public final View dividerView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_spinner_title);
                dividerView = itemView.findViewById(R.id.devide_line);
                // One click listener per holder, created with the outer popup and this holder.
                itemView.setOnClickListener(new SelectionClickListener(LoanTermPop.this, this, 1));
            }
        }
    }
}
