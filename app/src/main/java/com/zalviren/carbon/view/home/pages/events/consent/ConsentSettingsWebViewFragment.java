/*
 * Shows the event's consent page in a WebView under a toolbar whose back arrow removes the
 * fragment. initDagger injects eventInteractor from EventLandingFragment's static subcomponent, so
 * that subcomponent has to exist first. onViewCreated enables JavaScript, asks
 * eventInteractor.getConsentSettings for eventId, and loads the returned address into the WebView;
 * the subscription is registered through addDisposable. eventId comes from Builder and is also
 * listed in willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.consent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * The event's consent page, at the address its consent settings give.
 */
public class ConsentSettingsWebViewFragment extends BaseToolbarFragment<BaseToolbarFragmentView, BasePresenter>
        implements BaseToolbarFragmentView {

    @Inject
    protected EventInteractor eventInteractor;

    @BindView(R.id.web_consent)
    protected WebView webConsent;

    /**
     * -1 unless Builder sets it; it is the only input to the consent request.
     */
    private long eventId = -1L;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Always uses the landing's static subcomponent; unlike ComponentsFragment, the Builder
        // has no option to pass one.
        EventLandingFragment.getEventLandingSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_consent_settings;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected BaseToolbarFragmentView initBaseView() {
        return this;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.consent_title);
    }

    @Override
    protected int initNavigationIconRes() {
        // The back button gets its accessibility label at the same time as its icon.
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // Removes this fragment after the base handling has run.
        removeSelf();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webConsent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages and their links loading inside this WebView.
        webConsent.setWebViewClient(new WebViewClient());
        addDisposable(eventInteractor.getConsentSettings(eventId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FrameSingleObserver<ConsentActionButtonSettings>() {
                    @Override
                    public void onSuccess(ConsentActionButtonSettings settings) {
                        super.onSuccess(settings);
                        // Nothing loads unless the returned address is non-empty; request errors
                        // are left to FrameSingleObserver.
                        if (TextUtilsFrame.isNotEmpty(settings.getUrl())) {
                            webConsent.loadUrl(settings.getUrl());
                        }
                    }
                }));
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        // The holder pairs eventId with a setter that writes a restored value back.
        holders.add(new VariableHolder(eventId, input -> eventId = (Long) input));
        return holders;
    }

    /**
     * Only eventId can be set; build copies it onto the fragment the base builder creates.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, ConsentSettingsWebViewFragment> {

        private long eventId = -1L;

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<ConsentSettingsWebViewFragment> initClass() {
            return ConsentSettingsWebViewFragment.class;
        }

        @Override
        public ConsentSettingsWebViewFragment build() {
            ConsentSettingsWebViewFragment fragment = super.build();
            fragment.eventId = eventId;
            return fragment;
        }
    }
}
