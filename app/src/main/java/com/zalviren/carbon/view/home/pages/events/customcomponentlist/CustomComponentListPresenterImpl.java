/*
 * Loads the items of one event component from Realm and the server and keeps the bound list view
 * current. attachView opens the Realm instance the fetches query and detachView closes it, so
 * loads belong between those two calls. A first load goes through executeCustomListComponent,
 * while EventBus updates trigger a debounced reload through executeListTask. Reordering and
 * bookmarking both end in view.reFilter.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CustomComponentListPresenterImpl extends BaseListFragmentPresenterImpl<Item, CustomComponentListView> implements CustomComponentListPresenter {

    private final EventInteractor eventInteractor;

    /**
     * Holds the pending debounced reload. executeListTask clears it before adding a new one, so at
     * most one reload waits at a time.
     */
    private final CompositeDisposable customListUpdateDisposable = new CompositeDisposable();

    /**
     * Opened in attachView and closed in detachView. The fetch chain queries it for categories,
     * items and bookmarked counts.
     */
    private Realm realm;

    @Override
    public void attachView(CustomComponentListView view, CompositeDisposable workerCompositeDisposable) {
        realm = Realm.getDefaultInstance();

        super.attachView(view, workerCompositeDisposable);

        // Registering the reload container with the base presenter's disposables gives the
        // debounced reloads the same lifetime as the other subscriptions.
        addDisposable(this.customListUpdateDisposable);
    }

    public CustomComponentListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    private void addCustomListDisposable(Disposable disposable) {
        customListUpdateDisposable.add(disposable);
    }

    private void clearCustomListDisposable() {
        this.customListUpdateDisposable.clear();
    }

    /**
     * Reloads the list for a component found through ComponentHelper, and does nothing if the
     * component is missing. With calls at 0, 300 and 600 ms, each call clears the previous timer,
     * so only the last survives and the reload starts at 1350 ms. synchronized keeps the
     * clear-then-add step from interleaving between event handlers.
     */
    private synchronized void executeListTask(long componentId) {
        Component component = ComponentHelper.getComponent(componentId);

        if (component != null) {
            // Drop any pending refresh so that bursts of updates reload the list only once
            clearCustomListDisposable();

            addCustomListDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(fetchCustomListComponentTask(component))
                    .subscribeWith(new FrameSingleObserver<ArrayList<Item>>() {
                        @Override
                        public void onSuccess(ArrayList<Item> itemArrayList) {
                            super.onSuccess(itemArrayList);

                            view.fillItemList(itemArrayList);
                        }
                    }));
        }
    }

    /**
     * First load: waits for getItemsDifference to finish, with ignoreElement dropping its value,
     * then runs the shared fetch. It is tracked by the general disposables, not the reload
     * container, so a debounced reload does not cancel it.
     */
    private void fetchCustomListComponent(Component component) {
        addDisposable(eventInteractor.getItemsDifference(component.getEventId(), component.getId())
                .ignoreElement()
                .andThen(fetchCustomListComponentTask(component))
                .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Item>>(view, true) {
                    @Override
                    public void onSuccess(ArrayList<Item> itemArrayList) {
                        super.onSuccess(itemArrayList);

                        view.onContentStateInner();
                        view.fillItemList(itemArrayList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.onErrorState();
                    }
                }));
    }

    /**
     * Builds the load shared by the first load and the reloads. It fetches categories first, then
     * checks for bookmarks, updates the title on the view, and finally fetches the component's
     * items, passing each result through copyArrayListProperties with realm.
     */
    private Single<ArrayList<Item>> fetchCustomListComponentTask(Component component) {
        return
                eventInteractor.getComponentCategories(realm, component.getId())
                        .flatMap(categories -> {
                            // True when at least one item of this component has
                            // itemExchange.bookmark set. For example, 0 such items gives false and
                            // 2 gives true.
                            final boolean isFavoriteEnabled =
                                    realm.where(Item.class).equalTo("componentId", component.getId())
                                            .equalTo("itemExchange.bookmark", true)
                                            .count() > 0;

                            Logger.log(TAG, "fetchCustomListComponent: isFavoriteEnabled: " + isFavoriteEnabled);

                            // The title is set inside the chain, so every reload also refreshes
                            // the title, categories and favourite flag.
                            view.setupTitle(component.getName(),
                                    RealmInteractorImpl.copyArrayListProperties(realm, categories),
                                    isFavoriteEnabled);

                            return eventInteractor.getComponentItems(realm, component.getId());
                        })
                        .flatMap(itemArrayList -> {
                            return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, itemArrayList));
                        });
    }

    @Override
    public void detachView(boolean isFinishingAll) {
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(isFinishingAll);
    }

    @Override
    public void executeCustomListComponent(long componentId) {
        // Reads the component by id from this presenter's realm. A missing id shows the no-data
        // state and starts no request.
        final Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, componentId);

        if (component != null)
            fetchCustomListComponent(component);
        else
            view.onNoDataStateInner();
    }

    @Override
    public synchronized void executeOrder() {
        clearListOperationsDisposable();

        addListOperationsDisposable(Completable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new FrameCompletableObserver() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.reFilter();
                    }
                }));
    }

    @Subscribe
    protected synchronized void handleUpdate(UpdateItemListEvent updateItemListEvent) {
        Logger.log(TAG, "handleUpdate() called with: updateItemListEvent = [" + updateItemListEvent + "]");

        if (view.getComponentId() == updateItemListEvent.getParentId())
            executeListTask(view.getComponentId());
    }

    @Subscribe
    protected synchronized void handleUpdateListItemEvent(UpdateListItemEvent updateListItemEvent) {
        Logger.log(TAG, "handleUpdateListItemEvent() called with: updateListItemEvent = [" + updateListItemEvent + "]");

        view.updateItem(updateListItemEvent.getObject(), updateListItemEvent.isRemoved());

        if (!updateListItemEvent.isRemoved())
            executeListTask(view.getComponentId());
    }

    @Override
    public void bookmarkItem(Item item, boolean bookmark) {
        addDisposable(eventInteractor.bookmarkItem(item.getId(), bookmark)
                .subscribeWith(new FrameSingleObserver<Item>() {
                    @Override
                    public void onSuccess(Item stored) {
                        super.onSuccess(stored);
                        view.updateItem(stored, false);
                        view.reFilter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSnackbarError(com.zalviren.carbon.R.string.please_try_again);
                    }
                }));
    }
}
