/*
 * Wraps the fragment_live_stream_detail view tree. Its FrameLayout root holds, among its
 * descendants, two ImageViews, a TextView, a RelativeLayout, a LinearLayout and a
 * MultiStateFrameLayout. Either inflate overload ends in bind, which casts the root and then
 * resolves six descendants by id in a fixed order, stopping at the first one that is absent. The
 * resulting holder keeps final references and exposes the root through getRoot.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentLiveStreamDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final FrameLayout frameLiveStreamDetailOuter;

  @NonNull
  public final ImageView imageChevronEnd;

  @NonNull
  public final ImageView imageLiveStream;

  @NonNull
  public final LinearLayout linearLiveStreamNest;

  /**
   * Found as a descendant by id, unlike the outer frame, which is the root itself.
   */
  @NonNull
  public final MultiStateFrameLayout msflLiveStreamDetail;

  @NonNull
  public final RelativeLayout relativeButtonLiveStream;

  @NonNull
  public final TextView textLiveStream;

  private FragmentLiveStreamDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLiveStreamDetailOuter, @NonNull ImageView imageChevronEnd,
      @NonNull ImageView imageLiveStream, @NonNull LinearLayout linearLiveStreamNest,
      @NonNull MultiStateFrameLayout msflLiveStreamDetail,
      @NonNull RelativeLayout relativeButtonLiveStream, @NonNull TextView textLiveStream) {
    this.rootView = rootView;
    this.frameLiveStreamDetailOuter = frameLiveStreamDetailOuter;
    this.imageChevronEnd = imageChevronEnd;
    this.imageLiveStream = imageLiveStream;
    this.linearLiveStreamNest = linearLiveStreamNest;
    this.msflLiveStreamDetail = msflLiveStreamDetail;
    this.relativeButtonLiveStream = relativeButtonLiveStream;
    this.textLiveStream = textLiveStream;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. When attachToParent is
    // true, addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_stream_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when every child exists.
      FrameLayout frameLiveStreamDetailOuter = (FrameLayout) rootView;

      // If image_live_stream is missing but image_chevron_end exists, this check passes, id is
      // then set to R.id.image_live_stream, and the next break carries that value to the throw.
      id = R.id.image_chevron_end;
      ImageView imageChevronEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageChevronEnd == null) {
        break missingId;
      }

      id = R.id.image_live_stream;
      ImageView imageLiveStream = ViewBindings.findChildViewById(rootView, id);
      if (imageLiveStream == null) {
        break missingId;
      }

      id = R.id.linear_live_stream_nest;
      LinearLayout linearLiveStreamNest = ViewBindings.findChildViewById(rootView, id);
      if (linearLiveStreamNest == null) {
        break missingId;
      }

      id = R.id.msfl_live_stream_detail;
      MultiStateFrameLayout msflLiveStreamDetail = ViewBindings.findChildViewById(rootView, id);
      if (msflLiveStreamDetail == null) {
        break missingId;
      }

      id = R.id.relative_button_live_stream;
      RelativeLayout relativeButtonLiveStream = ViewBindings.findChildViewById(rootView, id);
      if (relativeButtonLiveStream == null) {
        break missingId;
      }

      id = R.id.text_live_stream;
      TextView textLiveStream = ViewBindings.findChildViewById(rootView, id);
      if (textLiveStream == null) {
        break missingId;
      }

      return new FragmentLiveStreamDetailBinding((FrameLayout) rootView, frameLiveStreamDetailOuter,
          imageChevronEnd, imageLiveStream, linearLiveStreamNest, msflLiveStreamDetail,
          relativeButtonLiveStream, textLiveStream);
    }
    // getResourceName gives a package:id/entry name for the message, and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
