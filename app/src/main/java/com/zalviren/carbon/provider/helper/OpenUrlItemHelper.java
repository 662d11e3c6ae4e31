/*
 * Opens the web addresses of web items, custom tabs and properties through the OpenUriProvider. It
 * also turns an announcement's internal link into a detail screen for the linked item or session.
 * The link variant does its Realm reads only when the returned Completable is subscribed. It finds
 * the event and timezone through the announcement's component and hands the built fragment to one
 * of two callbacks.
 */
package com.zalviren.carbon.provider.helper;

import android.content.Context;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.model.entity.WebItem;

public final class OpenUrlItemHelper {

    private OpenUrlItemHelper() {
    }

    public static void openUrlItem(Context context, OpenUriProvider openUriProvider, WebItem webItem) {
        openUriProvider.openUri(webItem.getUrl());
    }

    // global search; the link
    /**
     * Hands the screen of the announcement's linked item or session, in its event's timezone; an announcement
     * without a link opens nothing.
     */
    public static io.reactivex.rxjava3.core.Completable openInternalLinkItem(
            com.drarerex.frame.view.activity.BaseActivity activity, OpenUriProvider openUriProvider,
            com.zalviren.carbon.model.entity.Announcement announcement,
            com.drarerex.frame.provider.widget.OnAsyncSetter<com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment> openItem,
            com.drarerex.frame.provider.widget.OnAsyncSetter<com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment> openSession) {
        // fromAction defers the Realm work until subscription; any exception thrown inside becomes
        // the Completable's error.
        return io.reactivex.rxjava3.core.Completable.fromAction(() -> {
            // The Realm is closed when the block ends, so only detached copies are handed on to
            // the builders.
            try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
                com.zalviren.carbon.model.entity.Component component =
                        ComponentHelper.getComponent(realm, announcement.getComponentId());
                // With no stored component, eventId falls back to 0 and the event lookup runs with
                // that id.
                long eventId = component != null ? component.getEventId() : 0;
                com.zalviren.carbon.model.entity.Event event = EventHelper.getEventFromRealm(realm, eventId);
                String timezone = event != null && event.getEventLocation() != null
                        ? event.getEventLocation().getTimezone() : null;
                // The link type picks the callback; any type other than "item" or "session"
                // completes without calling either one.
                if ("item".equals(announcement.getLinkType())) {
                    com.zalviren.carbon.model.entity.Item item = com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
                            .getAndCopyFromRealmById(realm, com.zalviren.carbon.model.entity.Item.class, announcement.getLinkId());
                    // A link to an item that is not stored fails the Completable instead of
                    // opening an empty screen.
                    if (item == null) {
                        throw new IllegalStateException("No item " + announcement.getLinkId());
                    }
                    openItem.onObjectResult(new com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
                            .Builder().item(item).timezone(timezone).eventId(eventId).build());
                } else if ("session".equals(announcement.getLinkType())) {
                    // getSessionFromRealm returns an unmanaged copy, so the session stays readable
                    // after the Realm closes.
                    com.zalviren.carbon.model.entity.Session session = SessionHelper.getSessionFromRealm(realm, announcement.getLinkId());
                    // A missing session fails the Completable the same way as a missing item.
                    if (session == null) {
                        throw new IllegalStateException("No session " + announcement.getLinkId());
                    }
                    openSession.onObjectResult(new com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
                            .Builder().session(session).timezone(timezone).eventId(eventId).build());
                }
            }
        });
    }

    public static void openUrlItem(Context context, OpenUriProvider openUriProvider,
                                   com.zalviren.carbon.model.entity.CustomTab customTab) {
        openUriProvider.openUri(customTab.getUrl());
    }

    public static void openUrlItem(Context context, OpenUriProvider openUriProvider,
                                   com.zalviren.carbon.model.entity.Property property) {
        openUriProvider.openUri(property.getUrl());
    }
}
