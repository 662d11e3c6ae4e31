/*
 * Binds sessions into item_agenda_session rows. Each row shows the name, the start and end hours
 * formatted in the timezone given at construction, the region name when there is one, and a join
 * or leave label chosen by SessionHelper. The first listener goes to the base adapter, while the
 * second is wired only to the join label, so joining and opening a session stay separate.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.SessionHelper;

/**
 * Session rows: name, hours in the event's zone, place, and a join or leave button.
 */
public class AgendaAdapter extends BaseRecyclerAdapter<Session, SessionViewHolder> {

    private final ItemClickListener<Session> joinClickListener;
    private final String timezone;

    public AgendaAdapter(ItemClickListener<Session> itemClickListener, ItemClickListener<Session> joinClickListener,
                         String timezone) {
        super(itemClickListener);
        this.joinClickListener = joinClickListener;
        this.timezone = timezone;
    }

    @Override
    protected SessionViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SessionViewHolder(inflateHolderView(parent, R.layout.item_agenda_session));
    }

    @Override
    public void onBindViewHolder(@NonNull SessionViewHolder holder, int position) {
        Session session = getItemList().get(position);
        holder.textName.setText(session.getName());
        holder.textHour.setText(ResourceHelper.getString(R.string.event_session_card_hour,
                DateHelper.format(session.getStartTime(), "h:mm aaa", timezone),
                DateHelper.format(session.getEndTime(), "h:mm aaa", timezone)));
        // Both the region and its name must be non-null. Otherwise the location line is emptied
        // and set to GONE, so it takes no space and a recycled row never keeps an earlier
        // session's place.
        boolean hasRegion = session.getRegion() != null && session.getRegion().getName() != null;
        holder.textLocation.setText(hasRegion ? session.getRegion().getName() : "");
        holder.textLocation.setVisibility(hasRegion ? View.VISIBLE : View.GONE);
        // The label is set on every bind, so a recycled row shows the current session's joined
        // state.
        holder.textJoin.setText(SessionHelper.isJoined(session) ? R.string.session_leave : R.string.session_join);
        // The lambda captures this bind's session, so the join tap acts on the row's current item.
        holder.textJoin.setOnClickListener(v -> joinClickListener.onItemClicked(session));
    }
}
