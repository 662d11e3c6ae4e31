/*
 * Keeps a live Realm query of one event's banners open from attachView to detachView, and on every
 * change refills the view and posts a BannerStateEvent. setEventId must be called before
 * attachView, because the query captures eventId only when it is built.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.model.event.BannerStateEvent;

import java.util.ArrayList;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The event's stored banners in their order; the landing shows the strip only while there are some.
 */
public class BannersPresenterImpl extends BaseListFragmentPresenterImpl<Banner, BannersView> implements BannersPresenter {

    private long eventId;
    private Realm realm;
    private RealmResults<Banner> banners;

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void attachView(BannersView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        realm = Realm.getDefaultInstance();
        // Sorted by orderValue; calling setEventId later does not change this query.
        banners = realm.where(Banner.class).equalTo("eventId", eventId).sort("orderValue").findAll();
        banners.addChangeListener(results -> initItemList());
        initItemList();
    }

    @Override
    public void initItemList() {
        // Copied out of Realm so the items the view holds stay usable after detachView closes the
        // instance.
        ArrayList<Banner> list = new ArrayList<>(realm.copyFromRealm(banners));
        view.fillItemList(list);
        eventBusManager.post(new BannerStateEvent(list.isEmpty() ? 0 : 1));
    }

    @Override
    public void detachView(boolean retainInstance) {
        banners.removeAllChangeListeners();
        realm.close();
        super.detachView(retainInstance);
    }
}
