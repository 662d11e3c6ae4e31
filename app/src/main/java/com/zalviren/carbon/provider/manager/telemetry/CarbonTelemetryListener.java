/*
 * Records analytics by writing one log line per call through Logger under a shared tag, with the
 * ids or name of what was tracked. No method keeps state or sends data anywhere else.
 */
package com.zalviren.carbon.provider.manager.telemetry;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.WebItem;

import io.reactivex.rxjava3.core.Completable;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener;

/**
 * The app's analytics; no vendor is set up, so each event goes to the log.
 */
public class CarbonTelemetryListener implements FrameTelemetryListener {

    /**
     * Each line this class logs carries this tag, so the lines can be filtered together.
     */
    private static final String TAG = "CarbonTelemetryListener";

    public void initialize() {
        Logger.log(TAG, "initialize");
    }

    public void trackAppInstall() {
        Logger.log(TAG, "trackAppInstall");
    }

    /**
     * The sign-out task calls this last, after Realm has been cleared and the session reset.
     */
    public void trackSignOut() {
        Logger.log(TAG, "trackSignOut");
    }

    public void trackComponentClick(long componentId) {
        Logger.log(TAG, "trackComponentClick " + componentId);
    }

    public void trackEventRefresh(Event event) {
        // The argument is dereferenced for its id, so a null event throws NullPointerException
        // before anything is logged; the same holds for the other object parameters.
        Logger.log(TAG, "trackEventRefresh " + event.getId());
    }

    public void trackEventExit(long eventId) {
        Logger.log(TAG, "trackEventExit " + eventId);
    }

    public void trackItemView(Item item) {
        Logger.log(TAG, "trackItemView " + item.getId());
    }

    public void trackWebItemView(WebItem webItem) {
        Logger.log(TAG, "trackWebItemView " + webItem.getId());
    }

    /**
     * The only deferred method: the line is logged when the Completable is subscribed, and nothing
     * is logged if it never is.
     */
    public Completable trackLiveStreamViewAsync(LiveStream liveStream) {
        return Completable.fromAction(() -> Logger.log(TAG, "trackLiveStreamView " + liveStream.getId()));
    }

    /**
     * Both ids are boxed, and a null one is concatenated as "null", for example "trackQrShare 5
     * null".
     */
    public void trackQrShare(Long eventId, Long componentId) {
        Logger.log(TAG, "trackQrShare " + eventId + " " + componentId);
    }

    // global search
    public void trackSessionClick(com.zalviren.carbon.model.entity.Session session) {
        Logger.log(TAG, "trackSessionClick " + session.getId());
    }

    public void trackAnnouncementClick(com.zalviren.carbon.model.entity.Announcement announcement) {
        Logger.log(TAG, "trackAnnouncementClick " + announcement.getId());
    }

    public void trackAttendeeClick(long eventId, long attendeeId) {
        Logger.log(TAG, "trackAttendeeClick " + eventId + " " + attendeeId);
    }

    public void trackItemClick(Item item) {
        Logger.log(TAG, "trackItemClick " + item.getId());
    }

    public void trackCustomTabClick(long sessionId, Long itemId, com.zalviren.carbon.model.entity.CustomTab customTab) {
        // The tab is identified by its name, not an id; a null itemId is logged as "null".
        Logger.log(TAG, "trackCustomTabClick " + sessionId + " " + itemId + " " + customTab.getName());
    }

    public void trackExternalLinkClick(long sessionId, long itemId, com.zalviren.carbon.model.entity.Property property) {
        Logger.log(TAG, "trackExternalLinkClick " + sessionId + " " + itemId + " " + property.getId());
    }
}
