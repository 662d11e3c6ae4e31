package com.zalviren.carbon.provider.manager.firebase;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class FirebaseAuthInteractorImpl implements FirebaseAuthInteractor {

    private final Context context;

    public FirebaseAuthInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getToken() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getIdToken(false).getResult().getToken();
    }
}
