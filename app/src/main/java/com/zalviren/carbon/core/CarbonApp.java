/*
 * Application root that builds the Dagger graph, injects its own fields from it and hands those
 * objects to the FrameApp base through the init* overrides. Every injected field stays null until
 * initDagger runs inject(this), so the init* overrides and the onCreate steps depend on that
 * having happened first. The class also holds one default Realm instance, opened in onCreate and
 * closed in onTerminate. The network manager is exposed as a cached Single that
 * updateNetworkManager rebuilds with a new base URL, and each subscription compares the in-memory
 * session token with the last session stored in Realm.
 */
package com.zalviren.carbon.core;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.dagger.core.AppModule;
import com.zalviren.carbon.dagger.core.ContextModule;
import com.zalviren.carbon.dagger.core.DaggerAppComponent;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.NotificationHelper;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.service.reminder.ReminderReceiver;
import com.zalviren.carbon.provider.widget.AppLifecycleHandler;
import com.google.gson.Gson;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

import javax.inject.Inject;

public abstract class CarbonApp extends FrameApp<CarbonNetworkManager> {

  @Inject protected Context context;
  @Inject protected FrameActivityManager frameActivityManager;
  @Inject protected DialogManager dialogManager;
  @Inject protected Gson gson;
  @Inject protected FirebaseAuthInteractor firebaseAuthInteractor;
  @Inject protected CarbonTelemetryListener telemetry;
  @Inject protected CarbonReviewManager carbonReviewManager;
  @Inject protected OpenUriProvider openUriProvider;

  @Inject protected RealmInteractor realmInteractor;

  /**
   * Default Realm opened in onCreate and kept until onTerminate; getRealm returns null before
   * onCreate.
   */
  private Realm realm;
  /**
   * Built on the first getAppComponent call and reused afterwards, so injection and the
   * sessionManager lookup share one graph.
   */
  private AppComponent appComponent;
  /**
   * Null until getNetworkManager or updateNetworkManager first runs; each updateNetworkManager
   * call replaces it.
   */
  private Single<CarbonNetworkManager> networkManagerSingle;

  /**
   * Casts the base class's shared instance; a FrameApp of another subtype would make this throw
   * ClassCastException.
   */
  public static CarbonApp getInstance() {
    return (CarbonApp) FrameApp.instance;
  }

  @Override
  protected FrameActivityManager initActivityManager() {
    return frameActivityManager;
  }

  @Override
  protected DialogManager initDialogManager() {
    return dialogManager;
  }

  @Override
  protected Gson initGsonInstance() {
    return gson;
  }

  @Override
  protected FrameTelemetryListener initTelemetryInstance() {
    return telemetry;
  }

  @Override
  protected void initDagger() {
    // The base setup runs first, and then injection fills this class's fields, so the init*
    // overrides return non-null values only after this method.
    super.initDagger();
    getAppComponent().inject(this);
  }

  @Override
  protected OpenUriProvider initInAppBrowserProvider() {
    return openUriProvider;
  }

  public AppComponent getAppComponent() {
    if (appComponent == null) {
      appComponent =
          DaggerAppComponent.builder()
              .appModule(new AppModule())
              .contextModule(new ContextModule(this))
              .build();
    }
    return appComponent;
  }

  public CarbonReviewManager getCarbonReviewManager() {
    return carbonReviewManager;
  }

  @Override
  public Single<CarbonNetworkManager> getNetworkManager() {
    // Reuses the cached Single when present; otherwise it builds one with an empty base URL, which
    // also caches it.
    return networkManagerSingle == null ? createNetworkManager() : networkManagerSingle;
  }

  private Single<CarbonNetworkManager> createNetworkManager() {
    return createNetworkManager("");
  }

  private Single<CarbonNetworkManager> createNetworkManager(String baseUrl) {
    // The assignment caches the Single, so later getNetworkManager calls return this same chain.
    // Single.just takes an already-built value, so the CarbonNetworkManager is constructed once,
    // here. Only the flatMap below runs again on each subscription.
    return networkManagerSingle =
        Single.just(
                new CarbonNetworkManager.Builder(context)
                    .gson(gson)
                    .baseUrl(baseUrl)
                    .firebaseAuthInteractor(firebaseAuthInteractor)
                    .telemetryListener(telemetry)
                    .build())
            .flatMap(
                networkManager -> {
                  // Reads the field directly rather than through getAppComponent, so it relies on
                  // the component having been built during initDagger.
                  SessionManager sessionManager = appComponent.sessionManager();
                  if (sessionManager != null) {
                    String token = sessionManager.getToken();

                    // With no token in memory there is nothing to compare, so the manager is
                    // emitted unchanged.
                    if (TextUtilsFrame.isNotEmpty(token)) {
                      // A separate Realm is opened here and closed by try-with-resources, instead
                      // of using the realm field. Realm instances are bound to the thread that
                      // opened them, and this code runs on whatever thread subscribes.
                      try (Realm sessionRealm = Realm.getDefaultInstance()) {
                        // comparing current token in the session with the token of Realm
                        SessionManager session =
                            RealmInteractorImpl.getLastObject(sessionRealm, SessionManager.class);

                        if (session != null) {
                          // Example: if the memory token is "a" and the stored session holds "b",
                          // the emission waits for loadSession to complete. Matching tokens, or a
                          // null copy, fall through to the plain emission below.
                          if (RealmInteractorImpl.copyObjectProperties(sessionRealm, session) != null
                              && !token.equals(session.getToken())) {
                            // token mismatch; reload the session first
                            return sessionManager.loadSession().toSingleDefault(networkManager);
                          }
                        }
                      }
                    }
                  }
                  // Reached when there is no session manager, no token, no stored session, or the
                  // tokens match.
                  return Single.just(networkManager);
                })
            .doOnError(
                e -> Logger.e(TAG, "createNetworkManager: baseUrl: " + baseUrl, e));
  }

  public Realm getRealm() {
    return realm;
  }

  @Override
  public void onCreate() {
    // The steps below read injected fields such as carbonReviewManager and telemetry, and they
    // expect those to be filled by the base setup.
    super.onCreate();

    // Activity lifecycle events are routed to a handler that is given the review manager.
    registerActivityLifecycleCallbacks(new AppLifecycleHandler(carbonReviewManager));
    realm = Realm.getDefaultInstance();

    setupNotificationChannels();

    // Initialized before checkAppInstallEvent, which may send the first tracking event.
    telemetry.initialize();

    checkAppInstallEvent();

    // Enable receiver
    enableReminderBroadcastReceiver();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // Closes the long-lived instance that onCreate opened.
    RealmInteractorImpl.closeRealmInstance(realm);
  }

  private void checkAppInstallEvent() {
    // The opened-before flag is set only after the install event is tracked. The event therefore
    // fires on the first launch and not again while that flag persists.
    if (!CarbonAppInfoHelper.isOpenedBefore()) {
      telemetry.trackAppInstall();
      CarbonAppInfoHelper.setOpenedBefore();
    }
  }

  private void enableReminderBroadcastReceiver() {
    // Enable receiver
    ComponentName receiver = new ComponentName(context, ReminderReceiver.class);
    PackageManager pm = context.getPackageManager();

    // DONT_KILL_APP keeps the running process alive while the receiver's state changes; on later
    // launches the call just reapplies the enabled state.
    pm.setComponentEnabledSetting(
        receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
  }

  @Override
  public Single<CarbonNetworkManager> updateNetworkManager(String newEnvUrl) {
    // Replaces the cached Single, so later getNetworkManager calls use the manager built for the
    // new URL.
    return createNetworkManager(newEnvUrl);
  }

  private void setupNotificationChannels() {
    String channelId = ResourceHelper.getString(R.string.default_notification_channel_id);
    String channelName = getString(R.string.app_name);
    // IMPORTANCE_HIGH lets notifications posted to this channel make sound and appear as heads-up
    // alerts.
    int importance = NotificationManager.IMPORTANCE_HIGH;
    String description = "App Notifications";
    boolean showBadge = true;
    int color = getColor(R.color.color_primary);

    NotificationHelper.createNotificationChannel(
        this, channelId, channelName, importance, description, showBadge, color);
  }
}
