/*
 * Launch screen that moves to HomeActivity once a stored token's session is ready and the network
 * manager is available. With a token but no user in memory, it loads the session first. When the
 * chain completes, the home screen starts with a cleared task and the splash finishes. The
 * subscription is held in disposables and cleared in onDestroy.
 */
package com.zalviren.carbon.view.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The launcher: opens the home screen once the signed-in user's session is loaded, and stays when nobody is signed
 * in.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SessionManager sessionManager = CarbonApp.getInstance().getAppComponent().sessionManager();
        // Without a token nothing is subscribed, so the splash layout stays on screen.
        if (TextUtilsFrame.isNotEmpty(sessionManager.getToken())) {
            // loadSession runs only when no user is in memory; otherwise Completable.complete()
            // lets the chain move straight on to the network manager.
            disposables.add((sessionManager.getUser() == null ? sessionManager.loadSession() : Completable.complete())
                    .andThen(CarbonApp.getInstance().getNetworkManager())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(networkManager -> {
                        // A failure only reaches the error handler, which logs it, so the user
                        // stays on the splash screen.
                        new HomeActivity.Builder().clearTask(true).start(this);
                        finish();
                    }, e -> Logger.e(TAG, "onCreate: session", e)));
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a load that is still pending, so a destroyed splash never starts the
        // home screen.
        disposables.clear();
        super.onDestroy();
    }
}
