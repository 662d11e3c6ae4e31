/*
 * Backs the profile form. On attach it shows the stored profile when there is one. saveProfile
 * checks both names, then runs the profile update and, when a picture is given, the avatar upload
 * after it. A progress dialog covers the save, and success closes the form.
 */
package com.zalviren.carbon.view.welcome.info;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Fills the form from the stored profile and saves it to the server.
 */
public class UserInfoPresenterImpl extends BaseFragmentPresenterImpl<UserInfoView> implements UserInfoPresenter {

    private final UserInteractor userInteractor;

    public UserInfoPresenterImpl(UserInteractor userInteractor) {
        this.userInteractor = userInteractor;
    }

    @Override
    public void attachView(UserInfoView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        // With no stored profile the form stays empty.
        Profile profile = SessionManager.getCurrentProfile();
        if (profile != null) {
            view.showProfile(profile);
        }
    }

    @Override
    public void saveProfile(Profile profile, @Nullable byte[] avatar) {
        Logger.log(TAG, "saveProfile() called with: profile = [" + profile + "], avatar = [" + (avatar != null) + "]");
        final boolean firstNameMissing = !TextUtilsFrame.isNotEmpty(profile.getFirstName());
        final boolean lastNameMissing = !TextUtilsFrame.isNotEmpty(profile.getLastName());
        // Errors are shown on every save, even when both flags are false, which clears earlier
        // ones; e.g. a blank last name marks that field and stops here.
        view.showNameErrors(firstNameMissing, lastNameMissing);
        if (firstNameMissing || lastNameMissing) {
            return;
        }

        Single<Profile> save = userInteractor.updateProfile(profile);
        if (avatar != null) {
            // The upload starts only after the update succeeds, so it never runs if the update
            // fails; the upload's result replaces the saved profile as the final value.
            save = save.flatMap(saved -> userInteractor.uploadAvatar(avatar));
        }
        // The dialog is shown only after validation has passed.
        view.showUploadingDialog(ResourceHelper.getString(R.string.user_info_saving));
        addDisposable(save.subscribeWith(new WorkerDisposableSingleObserver<Profile>(view, false) {
            @Override
            public void onSuccess(Profile saved) {
                super.onSuccess(saved);
                view.closeForm();
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                view.dismissUploadingDialog();
            }
        }));
    }
}
