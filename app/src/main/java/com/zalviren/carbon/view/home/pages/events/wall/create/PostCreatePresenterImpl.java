/*
 * Validates a new wall post, uploads it through WallInteractor with a progress dialog shown, and
 * reports the outcome. On success the saved Post goes to the event bus as UpdatePostItemEvent and
 * the form closes. On failure the form stays open with an error, so the user can post again.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.event.UpdatePostItemEvent;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;

public class PostCreatePresenterImpl extends BaseToolbarFragmentPresenterImpl<PostCreateView> implements PostCreatePresenter {

    private final WallInteractor wallInteractor;

    public PostCreatePresenterImpl(WallInteractor wallInteractor) {
        this.wallInteractor = wallInteractor;
    }

    @Override
    public void createPost(long eventId, long componentId, String caption, @Nullable byte[] picture) {
        Logger.log(TAG, "createPost() called with: componentId = [" + componentId + "], picture = [" + (picture != null) + "]");
        // A null caption counts as empty. A post is rejected only when the trimmed caption is
        // empty and there is no picture. For example, "  " with a picture is sent with body "".
        String body = caption == null ? "" : caption.trim();
        if (body.isEmpty() && picture == null) {
            view.showSnackbarError(R.string.post_create_empty);
            return;
        }
        // The dialog is non-cancelable, so it appears before the request starts and is dismissed
        // in both onSuccess and onError.
        view.showUploadingDialog(ResourceHelper.getString(R.string.post_create_uploading));
        addDisposable(wallInteractor.createPost(eventId, componentId, body, picture)
                .subscribeWith(new WorkerDisposableSingleObserver<Post>(view, false) {
                    @Override
                    public void onSuccess(Post post) {
                        super.onSuccess(post);
                        // The dialog is dismissed before closeForm removes the fragment.
                        view.dismissUploadingDialog();
                        eventBusManager.post(new UpdatePostItemEvent(post));
                        view.closeForm();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The form is left open with its caption and picture, so Post can be
                        // tapped again.
                        view.dismissUploadingDialog();
                        view.showSnackbarError(R.string.please_try_again);
                    }
                }));
    }
}
