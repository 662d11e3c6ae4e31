/*
 * Holds the header, message and image views of one refer row. The image field is protected, while
 * the two text fields are public for whoever binds the row.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class ReferViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.text_header)
    public TextView textHeader;
    @BindView(R.id.text_message)
    public TextView textMessage;
    @BindView(R.id.image_money_bank)
    protected ImageView imageMoneyBank;

    public ReferViewHolder(final View itemView) {
        super(itemView);
    }
}
