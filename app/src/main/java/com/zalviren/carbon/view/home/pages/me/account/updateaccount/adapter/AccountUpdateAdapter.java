/*
 * Builds account rows whose edit and delete areas hand the row's account to an
 * AccountActionListener, and binds each row's detail text with the account icon. The click
 * handlers are attached once, when a holder is created. At tap time they look up the account from
 * the holder's current adapter position, so a recycled holder reports the account it currently
 * shows.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;

/**
 * Account rows with an edit and a delete icon, each handing its row's account to the listener.
 */
public class AccountUpdateAdapter extends BaseRecyclerAdapter<Account, AccountUpdateViewHolder> {

    public interface AccountActionListener {
        void onEditClicked(Account account);

        void onDeleteClicked(Account account);
    }

    private final AccountActionListener actionListener;

    public AccountUpdateAdapter(AccountActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected AccountUpdateViewHolder initViewHolder(ViewGroup parent, int viewType) {
        AccountUpdateViewHolder holder = new AccountUpdateViewHolder(inflateHolderView(parent, R.layout.item_account_update));
        holder.initComposeContent();
        // The listeners are set here rather than in onBindViewHolder and find their account only
        // when tapped, so a recycled holder never needs its clicks bound again.
        holder.composeEditContainer.setOnClickListener(v -> onAction(holder, true));
        holder.composeDeleteContainer.setOnClickListener(v -> onAction(holder, false));
        return holder;
    }

    private void onAction(AccountUpdateViewHolder holder, boolean isEdit) {
        // The position is read at tap time, which gives the account the row shows now rather than
        // the one it showed when it was created.
        int position = holder.getAdapterPosition();
        // NO_POSITION shows up while a row is being removed or laid out. A position past the end
        // can appear after the list shrank. In either case the tap is ignored.
        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) {
            return;
        }
        Account account = getItemList().get(position);
        if (isEdit) {
            actionListener.onEditClicked(account);
        } else {
            actionListener.onDeleteClicked(account);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AccountUpdateViewHolder holder, int position) {
        holder.updateContent(getItemList().get(position).getDetail(), R.drawable.ic_account);
    }
}
