package com.zalviren.carbon.provider.manager.firebase;

import androidx.annotation.Nullable;

public interface FirebaseAuthInteractor {

    /**
     * The signed-in user's token, which every call to the back end carries; null when nobody is signed in.
     */
    @Nullable
    String getToken();
}
