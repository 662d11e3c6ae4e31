package com.zalviren.carbon.view.welcome.info;

import androidx.annotation.Nullable;

import com.drarerex.frame.view.base.BasePresenter;
import com.zalviren.carbon.model.entity.Profile;

public interface UserInfoPresenter extends BasePresenter {

    /**
     * Saves the form's values, then the picked picture if there is one; both names are required.
     */
    void saveProfile(Profile profile, @Nullable byte[] avatar);
}
