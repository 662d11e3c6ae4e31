/*
 * Builds the one CarbonApi that the interactors call through. The Builder collects the context,
 * Gson, base URL and sign-in interactor, and build() hands them to the constructor. The
 * constructor reads them once to resolve the URL, add an OkHttp interceptor that attaches the
 * current token, and create Retrofit with Gson conversion and an RxJava3 adapter. Setters called
 * after build() have no effect.
 */
package com.zalviren.carbon.provider.network;

import android.content.Context;

import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.google.gson.Gson;
import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The back end's client: Retrofit on the base URL, each call carrying the signed-in user's token.
 */
public class CarbonNetworkManager {

    /**
     * Created once in the constructor and shared by every caller of getApi.
     */
    private final CarbonApi api;

    private CarbonNetworkManager(Builder builder) {
        // For example, baseUrl("") falls back to the default_base_url string resource; this is the
        // only use of the context.
        String baseUrl = TextUtilsFrame.isNotEmpty(builder.baseUrl)
                ? builder.baseUrl : builder.context.getString(R.string.default_base_url);
        FirebaseAuthInteractor firebaseAuthInteractor = builder.firebaseAuthInteractor;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // This runs for every request, so the token is read fresh each time: a
                    // refreshed or cleared token applies to the next call without rebuilding the
                    // client.
                    Request.Builder request = chain.request().newBuilder();
                    String token = firebaseAuthInteractor.getToken();
                    // With no token, the request goes out without the header, as it does for calls
                    // made before sign-in.
                    if (TextUtilsFrame.isNotEmpty(token)) {
                        // header() replaces any Authorization value the request already carried.
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(builder.gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(CarbonApi.class);
    }

    public CarbonApi getApi() {
        return api;
    }

    public static class Builder {
        private final Context context;
        private Gson gson;
        private String baseUrl;
        private FirebaseAuthInteractor firebaseAuthInteractor;
        private CarbonTelemetryListener telemetryListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder gson(Gson gson) {
            this.gson = gson;
            return this;
        }

        /**
         * An empty URL means the default back end.
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder firebaseAuthInteractor(FirebaseAuthInteractor firebaseAuthInteractor) {
            this.firebaseAuthInteractor = firebaseAuthInteractor;
            return this;
        }

        public Builder telemetryListener(CarbonTelemetryListener telemetryListener) {
            this.telemetryListener = telemetryListener;
            return this;
        }

        public CarbonNetworkManager build() {
            return new CarbonNetworkManager(this);
        }
    }
}
