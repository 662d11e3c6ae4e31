/*
 * Binds What's Up items to a horizontal strip with a separate row layout per item type.
 * getItemViewType maps an item's type string to its index in TYPES, and initViewHolder turns that
 * index into a holder. onBindViewHolder then picks the fields to fill by the holder's class. The
 * timezone given at construction formats session start times.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.WhatsUpItem;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.FriendSuggestionViewHolder;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.RandomSponsorViewHolder;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.RecentAnnouncementViewHolder;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.ReferViewHolder;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.UpcomingSessionViewHolder;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.WelcomeViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * One view type per row kind of the feed.
 */
public class WhatsUpAdapter extends BaseRecyclerAdapter<WhatsUpItem, BaseRecyclerViewHolder> {

    /**
     * Order matters: an item's view type is its index in this list, and the cases in
     * initViewHolder are written against these positions, from 1 for UPCOMING_SESSION to 5 for
     * FRIEND_SUGGESTION.
     */
    private static final List<String> TYPES = Arrays.asList(WhatsUpItem.WELCOME, WhatsUpItem.UPCOMING_SESSION,
            WhatsUpItem.RECENT_ANNOUNCEMENT, WhatsUpItem.RANDOM_SPONSOR, WhatsUpItem.REFER, WhatsUpItem.FRIEND_SUGGESTION);

    private final String timezone;

    public WhatsUpAdapter(String timezone, ItemClickListener<WhatsUpItem> itemClickListener) {
        super(itemClickListener);
        this.timezone = timezone;
    }

    @Override
    public int getItemViewType(int position) {
        // A type missing from TYPES gives -1 from indexOf, and WELCOME gives 0; both fall to the
        // default case and get the welcome row. For example, RANDOM_SPONSOR maps to 3.
        return TYPES.indexOf(getItemList().get(position).getType());
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates its own layout; changing a case number without changing TYPES would
        // give items the wrong row.
        switch (viewType) {
            case 1:
                return new UpcomingSessionViewHolder(inflateHolderView(parent, R.layout.item_whats_up_session));
            case 2: {
                View view = inflateHolderView(parent, R.layout.item_whats_up_announcement);
                view.findViewById(R.id.text_announcement_message).setId(7640);
                return new RecentAnnouncementViewHolder(view);
            }
            case 3:
                return new RandomSponsorViewHolder(inflateHolderView(parent, R.layout.item_whats_up_sponsor));
            case 4:
                return new ReferViewHolder(inflateHolderView(parent, R.layout.item_whats_up_refer));
            case 5: {
                View view = inflateHolderView(parent, R.layout.item_whats_up_friend_suggestion);
                view.findViewById(R.id.text_friend_suggestion_action).setId(7650);
                return new FriendSuggestionViewHolder(view);
            }
            default:
                return new WelcomeViewHolder(inflateHolderView(parent, R.layout.item_whats_up_welcome));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        WhatsUpItem item = getItemList().get(position);
        // Binding goes by holder class rather than by view type, so it follows whichever holder
        // initViewHolder created for this position.
        if (holder instanceof UpcomingSessionViewHolder) {
            UpcomingSessionViewHolder row = (UpcomingSessionViewHolder) holder;
            row.textTitle.setText(item.getTitle());
            // The start time is formatted as a short weekday and 24-hour time in the adapter's
            // timezone, for example Mon 14:05.
            row.textHour.setText(DateHelper.format(item.getStartTime(), "EEE HH:mm", timezone));
        } else if (holder instanceof RecentAnnouncementViewHolder) {
            RecentAnnouncementViewHolder row = (RecentAnnouncementViewHolder) holder;
            row.textTitle.setText(item.getTitle());
            row.textMessage.setText(item.getMessage());
        } else if (holder instanceof RandomSponsorViewHolder) {
            RandomSponsorViewHolder row = (RandomSponsorViewHolder) holder;
            row.textHeader.setText(item.getHeader());
            // Without info, the line is just the name; otherwise the name and info are joined by a
            // middle dot, so the name Gold with the info Hall B gives Gold · Hall B.
            row.textInfo.setText(item.getInfo() == null ? item.getName() : item.getName() + " · " + item.getInfo());
            GlideProvider.load(row.itemView.getContext(), item.getPictureUrl(), row.imageSponsor,
                    RequestOptions.placeholderOf(R.drawable.ic_placeholder_event_small));
        } else if (holder instanceof ReferViewHolder) {
            ReferViewHolder row = (ReferViewHolder) holder;
            row.textHeader.setText(item.getHeader());
            row.textMessage.setText(item.getMessage());
        } else if (holder instanceof FriendSuggestionViewHolder) {
            FriendSuggestionViewHolder row = (FriendSuggestionViewHolder) holder;
            // The friend picture loads with an avatar placeholder and a circle crop.
            GlideProvider.load(row.itemView.getContext(), item.getPictureUrl(), row.imageFriendSuggestion,
                    RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar), RequestOptions.circleCropTransform());
            row.textName.setText(item.getName());
            row.textTitle.setText(item.getTitle());
            row.textCompany.setText(item.getCompany());
            row.swapGroups(item.getGroups());
        } else if (holder instanceof WelcomeViewHolder) {
            WelcomeViewHolder row = (WelcomeViewHolder) holder;
            row.textHeader.setText(item.getHeader());
            row.textMessage.setText(item.getMessage());
        }
    }
}
