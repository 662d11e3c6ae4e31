/*
 * Holds the four text views of a session row, bound by ButterKnife to their ids. The fields are
 * package-private, so AgendaAdapter in this same package fills them directly.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.zalviren.carbon.R;

import butterknife.BindView;

public class SessionViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.text_session_name)
    TextView textName;
    @BindView(R.id.text_session_hour)
    TextView textHour;
    @BindView(R.id.text_session_location)
    TextView textLocation;
    @BindView(R.id.text_session_join)
    TextView textJoin;

    public SessionViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
