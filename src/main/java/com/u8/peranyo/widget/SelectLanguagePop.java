/*
 * A PopupWindow subclass with a RecyclerView adapter that inflates the same spinner row layout as
 * the loan-term popup. The adapter gives each row a click listener built from its holder.
 */
package com.u8.peranyo.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pera4u.peso.R;

import v4.NullChecks;
import app.finance.dialog.SpinnerClickListener;

public final class SelectLanguagePop extends PopupWindow {

    public final class SelectLanguageAdapter extends RecyclerView.Adapter<SelectLanguageAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // no item list is ever set, so this always fails
            throw new NullPointerException();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NullChecks.checkNotNullParameter(holder, "holder");
            throw new NullPointerException();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            NullChecks.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner_item, parent, false);
            return new ViewHolder(view);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {

            public final static int DEFAULT_POSITION = 0;

            /**
             * Each row's clicks go to a SpinnerClickListener given this holder.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                TextView titleView = itemView.findViewById(R.id.tv_spinner_title);
                itemView.findViewById(R.id.devide_line);
                itemView.setOnClickListener(new SpinnerClickListener(this));
            }
        }
    }
}
