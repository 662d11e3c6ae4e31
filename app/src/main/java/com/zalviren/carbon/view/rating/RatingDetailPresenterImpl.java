/*
 * Checks that at least one star was chosen, sends the rating through SessionInteractor, and on
 * success posts the returned session on the event bus and tells the view it was rated.
 */
package com.zalviren.carbon.view.rating;

import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;

public class RatingDetailPresenterImpl extends BaseFragmentPresenterImpl<RatingDetailView> implements RatingDetailPresenter {

    private final SessionInteractor sessionInteractor;

    public RatingDetailPresenterImpl(SessionInteractor sessionInteractor) {
        this.sessionInteractor = sessionInteractor;
    }

    /**
     * A rating needs at least one star; the session with its new average goes to the other screens.
     */
    @Override
    public void rateSession(long sessionId, int rating, String review, boolean isAnonymous) {
        // With 3 stars the request goes out; with 0, the value before any tap, only the snackbar
        // is shown and nothing is sent.
        if (rating < 1) {
            view.showSnackbarError(R.string.rating_choose_stars);
            return;
        }
        // Added to the presenter's disposables, so the request is disposed together with them.
        addDisposable(sessionInteractor.rateSession(sessionId, rating, review, isAnonymous)
                .subscribeWith(new WorkerDisposableSingleObserver<Session>(view, true) {
                    @Override
                    public void onSuccess(Session session) {
                        // super runs first, so the base observer finishes its handling before the
                        // event is posted and the view closes.
                        super.onSuccess(session);
                        eventBusManager.post(new UpdateSessionEvent(session));
                        view.onRated();
                    }
                }));
    }
}
