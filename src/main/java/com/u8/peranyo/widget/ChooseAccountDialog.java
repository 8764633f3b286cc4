/*
 * Shows a full-screen dialog listing AccountInfo entries with a channel name, a masked account
 * number, a check mark and a default label. Tapping a row makes it the only checked entry. Confirm
 * reports the number of the first checked account to the listener, then closes. The outer area,
 * the add-account link and confirm all dismiss the dialog. The accounts list is shared with the
 * adapter, so callers fill it and then refresh the adapter.
 */
package com.u8.peranyo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pera4u.peso.R;
import com.u8.peranyo.data.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public final class ChooseAccountDialog extends Dialog {
    public RecyclerView recyclerView;
    public ChooseAccountAdapter adapter;
    public TextView addAccountView;
    public Context context;
    /**
     * The same list instance is handed to the adapter and also drives the selection and confirm
     * logic.
     */
    public final List<AccountInfo> accounts = new ArrayList<>();
    public AccountSelectListener accountSelectListener;

    public static final int DEFAULT_SIZE = 0;

    public interface AccountSelectListener {
        /**
         * Receives the unmasked account number, and only when confirm is tapped while some entry
         * is checked.
         */
        void onAccountSelected(String accountNo);
    }

    public final class ChooseAccountAdapter extends BaseQuickAdapter<AccountInfo, BaseViewHolder> {
        public ChooseAccountAdapter(List accounts) {
            super(R.layout.item_choose_account, accounts);
        }

        @Override
        public void convert(BaseViewHolder helper, AccountInfo item) {
            helper.setText(R.id.tv_name, item.getChannel());
            String accountNo = item.getAccount_no();
            // Show only the last four digits of longer account numbers
            if (!TextUtils.isEmpty(accountNo) && accountNo.length() >= 5) {
                // For example, "1234567" becomes "**** 4567"; null, empty, or values of four
                // characters or fewer are shown as they are.
                accountNo = "**** " + accountNo.substring((accountNo.length() - 4));
            }
            helper.setText(R.id.tv_account_number, accountNo);
            helper.setImageResource(R.id.iv_checked, item.isChecked() ? R.mipmap.icon_sign_account_checked : R.mipmap.icon_sign_account_uncheck);
            // A status of 1 shows the default label; any other status hides it.
            if (item.getStatus() == 1) {
                helper.setVisible(R.id.tv_default, true);
            } else {
                helper.setVisible(R.id.tv_default, false);
            }
        }
    }

    public ChooseAccountDialog(Context context) {
        this(context, 0, 0);
    }

    public ChooseAccountDialog(Context context, int themeResId, int accountType) {
        super(context, R.style.PeranyoFinanceDialog);
        setContentView(R.layout.pop_choose_account);

        // Set properties.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //设置全局上下文
        this.context = context;

        View outView = findViewById(R.id.out_view);
        if (outView != null) {
            outView.setOnClickListener(v -> dismiss());
        }
        addAccountView = findViewById(R.id.tv_add_account);
        addAccountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (addAccountView != null) {
            // The add-account link only closes the dialog.
            addAccountView.setOnClickListener(v -> dismiss());
        }

        TextView confirmView = findViewById(R.id.tv_confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(v -> {
                // Only the first checked entry is reported; if none is checked, the listener is
                // not called but the dialog still closes.
                for (AccountInfo account : accounts) {
                    if (account.isChecked()) {
                        if (accountSelectListener != null) {
                            accountSelectListener.onAccountSelected(account.getAccount_no());
                        }
                        break;
                    }
                }
                dismiss();
            });
        }

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ChooseAccountAdapter(accounts);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            // Keeps a single selection by checking the tapped row and unchecking every other row;
            // the full refresh redraws all check icons.
            for (int i = 0; i < accounts.size(); i++) {
                accounts.get(i).setChecked(i == position);
            }
            adapter.notifyDataSetChanged();
        });
        // Set after the content view so the dialog window fills the screen, which lets taps on the
        // outer view close it.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

}
