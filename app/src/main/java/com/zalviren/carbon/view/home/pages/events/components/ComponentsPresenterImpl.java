/*
 * Loads the event's non-hidden components from Realm into the view. For each tile, a private
 * SharedPreferences file keyed by component id holds the newest announcement time seen when it was
 * last opened. setEventId has to come before attachView, which loads the list at once.
 * openComponent updates that stored time, has the view redraw so the badge clears, and posts an
 * OpenComponentDetailEvent carrying the type and id.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;

import java.util.ArrayList;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;

/**
 * The event's visible components, as stored; a tile's badge counts the announcements posted since it was last opened.
 */
public class ComponentsPresenterImpl extends BaseListFragmentPresenterImpl<Component, ComponentsView>
        implements ComponentsPresenter {

    private static final String PREFERENCES = "carbon_component_opens";
    /**
     * Only components with this type id get a badge; all others report 0.
     */
    private static final int ANNOUNCEMENTS = 4;

    private long eventId;

    private static SharedPreferences preferences() {
        return CarbonApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void attachView(ComponentsView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        initItemList();
    }

    @Override
    public void initItemList() {
        ArrayList<Component> components = new ArrayList<>();
        // Components are copied out so they stay usable once this try block closes the Realm.
        try (Realm realm = Realm.getDefaultInstance()) {
            for (Component component : realm.copyFromRealm(realm.where(Component.class).equalTo("eventId", eventId)
                    .sort("id").findAll())) {
                // Null settings count as visible.
                if (component.getSettings() == null || !component.getSettings().isHidden()) {
                    components.add(component);
                }
            }
        }
        Logger.log(TAG, "initItemList: " + components.size() + " components of event " + eventId);
        view.fillItemList(components);
        if (components.isEmpty()) {
            view.onNoDataState();
        } else {
            view.onContentState();
        }
    }

    @Override
    public int getBadgeCount(Component component) {
        if (component.getTypeId() != ANNOUNCEMENTS) {
            return 0;
        }
        // A tile that was never opened reads 0, so every announcement posted after time 0 counts.
        long lastOpen = preferences().getLong(String.valueOf(component.getId()), 0);
        try (Realm realm = Realm.getDefaultInstance()) {
            // Example: the tile was opened when the newest post was at 500, then posts at 600 and
            // 700 arrive, giving a badge of 2.
            return (int) realm.where(Announcement.class).equalTo("componentId", component.getId())
                    .greaterThan("postTime", lastOpen).count();
        }
    }

    @Override
    public void openComponent(Component component) {
        // read up to the newest announcement of the tile
        try (Realm realm = Realm.getDefaultInstance()) {
            long newest = 0;
            for (Announcement announcement : realm.where(Announcement.class).equalTo("componentId", component.getId()).findAll()) {
                newest = Math.max(newest, announcement.getPostTime());
            }
            // Stores the newest post time, not the clock, so badges compare post times only with
            // each other. With no announcements it stores 0.
            preferences().edit().putLong(String.valueOf(component.getId()), newest).apply();
        }
        // Rebinding calls getBadgeCount again, which now finds nothing newer and hides this badge.
        view.notifyAdapter();
        eventBusManager.post(new OpenComponentDetailEvent(component.getTypeId(), component.getId()));
    }
}
