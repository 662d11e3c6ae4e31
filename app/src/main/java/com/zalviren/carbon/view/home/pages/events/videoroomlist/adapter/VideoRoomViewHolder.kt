/*
 * Binds one VideoRoom to a list row. It sets the name, a description reduced from HTML to plain
 * text, a rounded icon with a placeholder, a join button whose state and label follow the room's
 * status and fullness, and a horizontal strip of overlapping participant avatars. onBind is the
 * entry point and needs the BindView fields bound first, since they are lateinit. It resets these
 * views on every call, so a recycled holder does not keep the previous room's values.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.widget.OverlapDecoration
import com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants.ParticipantImagesAdapter
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame

import org.jsoup.Jsoup

open class VideoRoomViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.image_icon)
    lateinit var imageIcon: ImageView

    @BindView(R.id.text_name)
    lateinit var textName: TextView

    @BindView(R.id.text_description)
    lateinit var textDescription: TextView

    @BindView(R.id.recycler_image_list)
    lateinit var recyclerImageList: RecyclerView

    @BindView(R.id.frame_image_list)
    lateinit var frameImageList: FrameLayout

    @BindView(R.id.button_join)
    lateinit var buttonJoin: Button

    /**
     * Parses the description as HTML with Jsoup and keeps only its text, so "<p>Hi <b>all</b></p>"
     * shows as "Hi all". A null, empty or text-free description sets an empty string rather than
     * leaving the previous row's text.
     */
    private fun setDescriptionText(videoRoom: VideoRoom) {
        var descriptionText: String? = ""
        val description = videoRoom.description
        if (description != null && TextUtilsFrame.isNotEmpty(description)) {
            val document = Jsoup.parse(description)
            if (document != null) {
                val bodyText = document.text()
                if (TextUtilsFrame.isNotEmpty(bodyText)) {
                    descriptionText = bodyText
                }
            }
        }
        textDescription?.text = descriptionText
    }

    /**
     * Sets enabled state and label in one place so every branch of onBind updates both.
     */
    private fun setJoinButton(buttonJoin: Button, enabled: Boolean, textStringRes: Int) {
        buttonJoin.isEnabled = enabled
        buttonJoin.text = ResourceHelper.getString(textStringRes)
    }

    open fun onBind(videoRoom: VideoRoom) {
        // Set VideoRoom Name in Text View
        textName?.text = videoRoom.name

        // Set VideoRoom Description in Text View
        setDescriptionText(videoRoom)

        // Set VideoRoom Icon Image
        GlideProvider.load(imageIcon.context, videoRoom.pictureUrl, imageIcon, GlideProvider.roundedCorners(R.dimen.video_chat_common_radius),
            // Set placeholder image
            RequestOptions.placeholderOf(R.drawable.ic_placeholder_square))

        // Set Join Button
        when {
            // Set Join Button Enabled State
            videoRoom.status == "enabled" -> {
                // A full room gets a disabled "full" button, except when this holder's view type
                // is 1, where it stays enabled with the available label. Any status other than
                // exactly "enabled" gets the closed label.
                if (videoRoom.isFull && itemViewType != 1) {
                    setJoinButton(buttonJoin, false, R.string.video_room_join_button_full)
                } else {
                    setJoinButton(buttonJoin, true, R.string.video_room_join_button_available)
                }
            }
            // Set Join Button Disabled State
            else -> {
                setJoinButton(buttonJoin, false, R.string.video_room_join_button_closed)
            }
        }

        // Set Horizontal LayoutManager and ItemDecoration for Image List in Recycler View
        recyclerImageList?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // Recycled holders keep their decorations, so the OverlapDecoration is added only when
        // none exists; later binds only recompute it instead of stacking a second overlap.
        if (recyclerImageList?.itemDecorationCount == 0) {
            recyclerImageList.addItemDecoration(OverlapDecoration())
        } else {
            recyclerImageList?.invalidateItemDecorations()
        }

        // Set and Create Adapter for Image List in Recycler View
        val participantList = ArrayList(videoRoom.participants)
        recyclerImageList?.adapter = ParticipantImagesAdapter(participantList)
    }
}
