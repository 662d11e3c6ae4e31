package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface SettingsPresenter extends BaseToolbarFragmentPresenter {

    /**
     * Deletes the account after the user signs in again by their login method.
     */
    void checkDelete();

    void logout();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Sends the review; a positive one then opens the store page.
     */
    void sendAppReview(boolean positiveResponse, String review);

    /**
     * The result of Google's sign-in screen, which signInGooglePlus started.
     */
    void signInGoogleWithData(Intent data);
}
