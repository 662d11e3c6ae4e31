/*
 * Fragment where the user picks one to five stars, writes a review and chooses whether to rate
 * anonymously, then submits or cancels. It binds its layout through view binding and injects its
 * presenter through agenda and agenda-detail subcomponents built from the event landing page's
 * subcomponent. It keeps the Builder's session id across recreation through willSaveVariables.
 * Submit hands the id, the star count, the trimmed review and the switch state to the presenter,
 * and onRated closes the activity once the rating is sent.
 */
package com.zalviren.carbon.view.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.binding.BaseViewBindingFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule
import com.zalviren.carbon.databinding.FragmentRatingDetailBinding
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import javax.inject.Inject

/**
 * Rate and review a session: stars, a review, anonymously or not; Submit sends it.
 */
class RatingDetailFragment : BaseViewBindingFragment<FragmentRatingDetailBinding, RatingDetailView, RatingDetailPresenter>(),
    RatingDetailView {

    @Inject
    internal lateinit var ratingDetailPresenter: RatingDetailPresenter

    /**
     * Valid only between inflateBindingView and onDestroyView; every !! on it relies on being
     * called inside that window.
     */
    private var binding: FragmentRatingDetailBinding? = null
    private var sessionId: Long = -1
    /**
     * 0 means no star chosen yet, which the presenter rejects; it is not saved, so after
     * recreation it starts at 0 again.
     */
    private var rating = 0

    override fun initDagger() {
        super.initDagger()
        // Each call builds a new agenda and agenda-detail subcomponent chain just to inject this
        // fragment.
        EventLandingFragment.getEventLandingSubComponent().createAgendaSubComponent(AgendaModule())
            .createAgendaDetailSubComponent(AgendaDetailModule()).inject(this)
    }

    override fun inflateBindingView(inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean): FragmentRatingDetailBinding {
        binding = FragmentRatingDetailBinding.inflate(inflater, container, attachToParent)
        return binding!!
    }

    override fun initLayoutId(): Int = R.layout.fragment_rating_detail

    override fun initPresenter(): RatingDetailPresenter = ratingDetailPresenter

    override fun initBaseView(): RatingDetailView = this

    override fun initMultiStateLayout(): MultiStateFrameLayout = binding!!.multiStateFrameLayoutRatingDetail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.textBack.setText(R.string.cancel)
        binding.textSubmit.setText(R.string.rating_submit)
        showStars()
        binding.textBack.setOnClickListener { finishActivity() }
        binding.textSubmit.setOnClickListener {
            // The fields are read at tap time, so the latest star choice and text are sent; a
            // review of only spaces becomes empty after trim.
            ratingDetailPresenter.rateSession(sessionId, rating, binding.editReview.text.toString().trim(),
                binding.switchRateAnonymously.isChecked)
        }
    }

    /**
     * The stars are drawn again with each choice.
     */
    private fun showStars() {
        // rating is a plain field, not Compose state, so a tap only shows up because setContent is
        // called again with the new value.
        binding?.composeRatingContainer?.setContent {
            RatingStarRow(rating = rating, onRatingChange = {
                rating = it
                showStars()
            })
        }
    }

    override fun onRated() {
        finishActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment stops holding the destroyed view tree after its view is gone.
        binding = null
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        val holders = super.willSaveVariables()
        holders.add(VariableHolder(sessionId) { sessionId = it as Long })
        return holders
    }

    class Builder : BaseFragment.CoreBuilder<Builder, RatingDetailFragment>() {
        private var sessionId: Long = -1

        fun sessionId(sessionId: Long) = apply { this.sessionId = sessionId }

        override fun initClass(): Class<RatingDetailFragment> = RatingDetailFragment::class.java

        override fun build(): RatingDetailFragment {
            val fragment = super.build()
            // Set directly on the instance; willSaveVariables keeps it if the fragment is
            // recreated.
            fragment.sessionId = sessionId
            return fragment
        }
    }
}
