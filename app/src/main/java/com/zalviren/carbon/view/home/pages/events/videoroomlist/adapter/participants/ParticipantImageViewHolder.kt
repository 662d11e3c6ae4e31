/*
 * Shows one participant as a circle-cropped avatar in a room's participant strip, loading
 * pictureUrl through GlideProvider with an avatar placeholder while the image loads.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants

import android.view.View
import android.widget.ImageView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoomParticipant
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.manager.GlideProvider

open class ParticipantImageViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.image)
    lateinit var image: ImageView

    open fun onBind(participant: VideoRoomParticipant) {
        GlideProvider.load(image.context, participant.pictureUrl, image, RequestOptions.circleCropTransform(),
            RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar))
    }
}
