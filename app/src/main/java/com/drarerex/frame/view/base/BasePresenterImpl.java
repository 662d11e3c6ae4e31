package com.drarerex.frame.view.base;

import com.drarerex.frame.provider.manager.EventBusManager;
import com.drarerex.frame.view.fragment.BaseFragmentView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter base. While a view is attached, the presenter's @Subscribe methods receive the events
 * of the shared bus; its work goes into the disposables handed over with the view.
 */
public abstract class BasePresenterImpl<V extends BaseFragmentView> implements BasePresenter {

    protected static final EventBusManager eventBusManager = new EventBusManager();

    protected final String TAG = getClass().getSimpleName();

    protected V view;
    protected CompositeDisposable compositeDisposable;

    /**
     * Slot of the pending item update; a new slot lets the previous update run on.
     */
    private CompositeDisposable updateItemDisposable = new CompositeDisposable();
    private boolean registered;

    public static EventBusManager getEventBusManager() {
        return eventBusManager;
    }

    public void attachView(V view, CompositeDisposable compositeDisposable) {
        this.view = view;
        this.compositeDisposable = compositeDisposable != null ? compositeDisposable : new CompositeDisposable();
        if (updateItemDisposable.isDisposed()) {
            updateItemDisposable = new CompositeDisposable();
        }
        if (!registered) {
            eventBusManager.register(this);
            registered = true;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(BaseView view, CompositeDisposable compositeDisposable) {
        attachView((V) view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (registered) {
            eventBusManager.unregister(this);
            registered = false;
        }
        updateItemDisposable.dispose();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public synchronized void addUpdateItemDisposable(Disposable disposable) {
        if (disposable != null) {
            updateItemDisposable.add(disposable);
        }
    }

    /**
     * Cancels the pending item update.
     */
    public synchronized void clearUpdateItemDisposable() {
        updateItemDisposable.clear();
    }

    /**
     * Starts a new slot; the pending update of the previous item still runs.
     */
    public synchronized void createNextUpdateItemDisposable() {
        addDisposable(updateItemDisposable);
        updateItemDisposable = new CompositeDisposable();
    }
}
