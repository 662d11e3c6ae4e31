package com.zalviren.carbon.view.welcome.info;

import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.view.base.upload.UploadingView;

public interface UserInfoView extends BaseFragmentView, UploadingView {

    /**
     * Fills the form from the profile.
     */
    void showProfile(Profile profile);

    /**
     * Sets or clears the error of each name field.
     */
    void showNameErrors(boolean firstNameMissing, boolean lastNameMissing);

    /**
     * Closes the form once the profile is saved.
     */
    void closeForm();
}
