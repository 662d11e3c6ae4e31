/*
 * Adapter that shows each account as a read-only row, with the account icon beside the account's
 * detail text.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;

public class AccountListAdapter extends BaseRecyclerAdapter<Account, AccountListViewHolder> {

    @Override
    protected AccountListViewHolder initViewHolder(ViewGroup parent, int viewType) {
        AccountListViewHolder holder = new AccountListViewHolder(inflateHolderView(parent, R.layout.item_account));
        // The compose content is set up once for each new holder, so binding only has to update it
        // with the row's text and icon.
        holder.initComposeContent();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountListViewHolder holder, int position) {
        holder.updateContent(getItemList().get(position).getDetail(), R.drawable.ic_account);
    }
}
