/*
 * Loads the full item for the detail screen and then the items it links, each request under its
 * own disposable. When the item arrives it refreshes the view and looks up the event's first
 * component with typeId 24 in the default Realm. It passes a detached copy of that component to
 * setupRestOfViews. Only then does it start the linked item request, so the linked lists are added
 * after the other sub-lists.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.realm.Realm;

public class CustomDetailToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<CustomDetailToolbarView>
        implements CustomDetailToolbarPresenter {

    private final EventInteractor eventInteractor;

    public CustomDetailToolbarPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void executeItem(long eventId, long itemId) {
        Logger.log(TAG, "executeItem() called with: itemId = [" + itemId + "]");
        // a failure keeps the item the screen was opened with
        addDisposable(eventInteractor.getItem(itemId)
                .subscribeWith(new WorkerDisposableSingleObserver<Item>(view, false) {
                    @Override
                    public void onSuccess(Item item) {
                        super.onSuccess(item);
                        view.fillItem(item);
                        // try-with-resources closes the Realm, so the component is detached with
                        // copyFromRealm before being handed on; null passes through when nothing
                        // matches.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            Component component = realm.where(Component.class).equalTo("eventId", eventId).equalTo("typeId", 24).findFirst();
                            view.setupRestOfViews(item, component != null ? realm.copyFromRealm(component) : null);
                        }
                        executeLinkedItems(eventId, item);
                    }
                }));
    }

    private void executeLinkedItems(long eventId, Item item) {
        // Results are delivered on the main thread before fillItemList touches the views.
        addDisposable(ListItemHelper.getLinkedItemList(eventInteractor, eventId, item.getLinkedItemIds())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Item>>(view, false) {
                    @Override
                    public void onSuccess(ArrayList<Item> items) {
                        super.onSuccess(items);
                        view.fillItemList(items);
                    }
                }));
    }
}
