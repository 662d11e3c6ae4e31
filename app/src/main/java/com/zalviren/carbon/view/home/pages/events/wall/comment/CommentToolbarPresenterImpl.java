/*
 * Serves the comment screen's input and resume check by calling WallInteractor and subscribing
 * with disposables the base presenter tracks. Successful results are not written to the view. They
 * are posted to the event bus as InsertCommentEvent or CommentTimestampEvent for the comment list
 * to consume. Only a send failure reaches the view, which restores the input and shows an error.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.event.CommentTimestampEvent;
import com.zalviren.carbon.model.event.InsertCommentEvent;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;

/**
 * Sends a comment, and checks for newer ones on a return to the screen; the list hears of both through the event bus.
 */
public class CommentToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<CommentToolbarView> implements CommentToolbarPresenter {

    /**
     * Supplied by the constructor, so the dependency graph decides which interactor handles the
     * network calls.
     */
    private final WallInteractor wallInteractor;

    public CommentToolbarPresenterImpl(WallInteractor wallInteractor) {
        this.wallInteractor = wallInteractor;
    }

    @Override
    public boolean createComment(long eventId, long componentId, long postId, String body) {
        Logger.log(TAG, "createComment() called with: postId = [" + postId + "]");
        // A null body counts as empty, and trimming makes whitespace-only input empty. For
        // example, "   " becomes "" and is rejected with a snackbar.
        String text = body == null ? "" : body.trim();
        if (text.isEmpty()) {
            view.showSnackbarError(R.string.comments_empty);
            return false;
        }
        // true is returned as soon as the request is subscribed, before it completes. The input is
        // cleared at once, and onError puts the text back if the upload fails.
        addDisposable(wallInteractor.createComment(eventId, componentId, postId, text)
                .subscribeWith(new WorkerDisposableSingleObserver<Comment>(view, false) {
                    @Override
                    public void onSuccess(Comment comment) {
                        super.onSuccess(comment);
                        // The list inserts the returned comment from this event rather than
                        // reloading.
                        eventBusManager.post(new InsertCommentEvent(comment));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Restores the trimmed text, not the raw input, then shows a retry
                        // message.
                        view.fillBackMessageInput(text);
                        view.showSnackbarError(R.string.please_try_again);
                    }
                }));
        return true;
    }

    @Override
    public void checkLatestComment(long eventId, long componentId, long postId) {
        // A failure here is only logged. A missed check just means no new-comments hint.
        addDisposable(wallInteractor.getLatestComment(eventId, componentId, postId)
                .subscribe(latest -> eventBusManager.post(new CommentTimestampEvent(latest)),
                        e -> Logger.e(TAG, "checkLatestComment: ", e)));
    }
}
