/*
 * Shows one live stream, looked up by id in the default Realm: its name, its picture when one is
 * set, and a row that opens the stream and then records a view through telemetry. The id arrives
 * through the builder and is saved and restored with the fragment's variables. Stream types the
 * helper flags open through SessionHelper; other types open their URL through the URI provider.
 * The fragment has no presenter, and a stream that is not found shows the error state.
 */
package com.zalviren.carbon.view.home.pages.events.livestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.drarerex.frame.view.fragment.binding.BaseViewBindingFragment
import com.zalviren.carbon.R
import com.zalviren.carbon.databinding.FragmentLiveStreamDetailBinding
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.helper.StreamItemHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import io.reactivex.rxjava3.core.Completable
import io.realm.Realm
import javax.inject.Inject

/**
 * A live stream (type 15): its image and name, and a row that opens the stream; "Amazon player" streams open
 * through the session helpers.
 */
class LiveStreamDetailToolbarFragment :
    BaseViewBindingFragment<FragmentLiveStreamDetailBinding, BaseFragmentView, BasePresenter>(), BaseFragmentView {

    @Inject
    internal lateinit var openUriProvider: OpenUriProvider

    @Inject
    internal lateinit var telemetry: CarbonTelemetryListener

    /**
     * Set when the binding is inflated. The !! reads in initMultiStateLayout and onViewCreated
     * assume inflation has already happened.
     */
    private var binding: FragmentLiveStreamDetailBinding? = null
    /**
     * Stays 0 when the builder was given a null id.
     */
    private var liveStreamId: Long = 0

    override fun initDagger() {
        super.initDagger()
        // Injection comes from the event landing's sub-component, which provides the URI provider
        // and telemetry fields.
        EventLandingFragment.getEventLandingSubComponent().inject(this)
    }

    override fun inflateBindingView(inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean) =
        FragmentLiveStreamDetailBinding.inflate(inflater, container, attachToParent).also { binding = it }

    override fun initLayoutId(): Int = R.layout.fragment_live_stream_detail

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    override fun initMultiStateLayout() = binding!!.msflLiveStreamDetail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // use closes the Realm instance once the lookup returns, even if the lookup throws.
        val liveStream = Realm.getDefaultInstance().use {
            RealmInteractorImpl.getAndCopyFromRealmById(it, LiveStream::class.java, liveStreamId)
        }
        // A missing stream shows the error state, and the method returns before any binding or
        // click handling is set up.
        if (liveStream == null) {
            onErrorState()
            return
        }
        val binding = binding!!
        binding.textLiveStream.text = liveStream.name
        // Nothing is loaded when the picture URL is null or empty, so the image view keeps
        // whatever the layout gives it.
        if (TextUtilsFrame.isNotEmpty(liveStream.pictureUrl)) {
            GlideProvider.load(baseActivity, liveStream.pictureUrl, binding.imageLiveStream)
        }
        binding.relativeButtonLiveStream.setOnClickListener {
            // Both branches yield a Completable. The helper-flagged type goes through
            // SessionHelper, and every other type opens its plain URL.
            val open = if (StreamItemHelper.isAmazonPlayerType(liveStream.providerTypeOfStream))
                SessionHelper.openStreamItem(openUriProvider, liveStream)
            else Completable.fromAction { openUriProvider.openUri(liveStream.url) }
            // andThen subscribes to the telemetry call only after opening completes; if opening
            // fails, no view is tracked.
            addDisposable(open.andThen(telemetry.trackLiveStreamViewAsync(liveStream))
                .subscribeWith(WorkerDisposableCompletableObserver(this, false)))
        }
        onContentState()
    }

    override fun willSaveVariables(): MutableList<VariableHolder> = super.willSaveVariables().apply {
        // This restores the id on recreation, casting the stored value back to Long.
        add(VariableHolder(liveStreamId) { liveStreamId = it as Long })
    }

    class Builder : BaseFragment.CoreBuilder<Builder, LiveStreamDetailToolbarFragment>() {

        private var liveStreamId: Long? = null

        /**
         * eventId, referrerType and referrerId accept a value and discard it, returning the
         * builder unchanged so call chains still compile.
         */
        fun eventId(eventId: Long?): Builder = this

        fun liveStreamId(liveStreamId: Long?): Builder = apply { this.liveStreamId = liveStreamId }

        fun referrerType(referrerType: String?): Builder = this

        fun referrerId(referrerId: Long?): Builder = this

        override fun initClass(): Class<LiveStreamDetailToolbarFragment> = LiveStreamDetailToolbarFragment::class.java

        /**
         * A null id becomes 0 on the built fragment.
         */
        override fun build(): LiveStreamDetailToolbarFragment = super.build().also { it.liveStreamId = liveStreamId ?: 0 }
    }
}
