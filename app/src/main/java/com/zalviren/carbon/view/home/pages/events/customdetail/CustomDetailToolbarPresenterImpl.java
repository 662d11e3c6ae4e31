package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;

public class CustomDetailToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<CustomDetailToolbarView>
        implements CustomDetailToolbarPresenter {

    private final EventInteractor eventInteractor;

    public CustomDetailToolbarPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void executeItem(long itemId) {
        Logger.log(TAG, "executeItem() called with: itemId = [" + itemId + "]");
        // a failure keeps the item the screen was opened with
        addDisposable(eventInteractor.getItem(itemId)
                .subscribeWith(new WorkerDisposableSingleObserver<Item>(view, false) {
                    @Override
                    public void onSuccess(Item item) {
                        super.onSuccess(item);
                        view.fillItem(item);
                    }
                }));
    }
}
