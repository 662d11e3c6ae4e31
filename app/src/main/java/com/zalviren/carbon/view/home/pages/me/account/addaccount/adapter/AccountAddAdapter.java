/*
 * Fills shared account-list rows for the add-account list: each holder is prepared once when
 * created, and each bind swaps only the text and icon.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder;

/**
 * The account types to add; each row's detail is the type's visible name.
 */
public class AccountAddAdapter extends BaseRecyclerAdapter<Account, AccountListViewHolder> {

    public AccountAddAdapter(ItemClickListener<Account> itemClickListener) {
        super(itemClickListener);
    }

    @Override
    protected AccountListViewHolder initViewHolder(ViewGroup parent, int viewType) {
        AccountListViewHolder holder = new AccountListViewHolder(inflateHolderView(parent, R.layout.item_account));
        // Prepared once per holder, before any bind calls updateContent on it.
        holder.initComposeContent();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountListViewHolder holder, int position) {
        // Every row uses the same ic_account drawable; only the detail text varies.
        holder.updateContent(getItemList().get(position).getDetail(), R.drawable.ic_account);
    }
}
