/*
 * Holds typed references to the views of the fragment_custom_detail layout, so callers reach them
 * without repeated lookups. Both inflate overloads build the layout and hand its root to bind.
 * bind looks up each required child by id in a fixed order and builds the immutable holder, or
 * throws with the first id it could not find. The root FrameLayout is kept twice: privately as
 * rootView for getRoot, and publicly as frameCustomDetailOuter. Every other field is a descendant
 * found under that root.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentCustomDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DescriptionView descriptionView;

  @NonNull
  public final FrameLayout frameCustomDetailOuter;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final TextView itemInfo;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout linearCustomDetailInner;

  @NonNull
  public final LinearLayout linearItemDescription;

  @NonNull
  public final LinearLayout linearItemInfo;

  @NonNull
  public final MultiStateFrameLayout multiStateFrameLayoutCustomDetail;

  @NonNull
  public final RatingRowView ratingView;

  @NonNull
  public final RecyclerView recyclerTrackList;

  /**
   * Private, so instances come only from bind, which has checked every child for null before
   * calling it.
   */
  private FragmentCustomDetailBinding(@NonNull FrameLayout rootView,
      @NonNull DescriptionView descriptionView, @NonNull FrameLayout frameCustomDetailOuter,
      @NonNull ImageView imageItem, @NonNull TextView itemInfo, @NonNull TextView itemName,
      @NonNull LinearLayout linearCustomDetailInner,
      @NonNull LinearLayout linearItemDescription, @NonNull LinearLayout linearItemInfo,
      @NonNull MultiStateFrameLayout multiStateFrameLayoutCustomDetail,
      @NonNull RatingRowView ratingView, @NonNull RecyclerView recyclerTrackList) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.frameCustomDetailOuter = frameCustomDetailOuter;
    this.imageItem = imageItem;
    this.itemInfo = itemInfo;
    this.itemName = itemName;
    this.linearCustomDetailInner = linearCustomDetailInner;
    this.linearItemDescription = linearItemDescription;
    this.linearItemInfo = linearItemInfo;
    this.multiStateFrameLayoutCustomDetail = multiStateFrameLayoutCustomDetail;
    this.ratingView = ratingView;
    this.recyclerTrackList = recyclerTrackList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same instance as frameCustomDetailOuter.
    return rootView;
  }

  @NonNull
  public static FragmentCustomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root and
    // not the parent, while a given parent still supplies layout params. Attaching is then done by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a child is missing the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCustomDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup sets id before calling findChildViewById, so a break leaves id naming the view
    // that failed. For example, if image_item is absent, description_view has already passed and
    // id holds R.id.image_item when control reaches the throw.
    missingId: {
      id = R.id.description_view;
      DescriptionView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The outer frame is the root itself, so this cast succeeds only if the layout's top element
      // is a FrameLayout. Otherwise a ClassCastException is thrown before any later lookup runs.
      FrameLayout frameCustomDetailOuter = (FrameLayout) rootView;

      id = R.id.image_item;
      ImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.item_info;
      TextView itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.linear_custom_detail_inner;
      LinearLayout linearCustomDetailInner = ViewBindings.findChildViewById(rootView, id);
      if (linearCustomDetailInner == null) {
        break missingId;
      }

      id = R.id.linear_item_description;
      LinearLayout linearItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (linearItemDescription == null) {
        break missingId;
      }

      id = R.id.linear_item_info;
      LinearLayout linearItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearItemInfo == null) {
        break missingId;
      }

      id = R.id.multiStateFrameLayout_custom_detail;
      MultiStateFrameLayout multiStateFrameLayoutCustomDetail = ViewBindings.findChildViewById(rootView, id);
      if (multiStateFrameLayoutCustomDetail == null) {
        break missingId;
      }

      id = R.id.rating_view;
      RatingRowView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.recycler_track_list;
      RecyclerView recyclerTrackList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTrackList == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root is cast again for the
      // private rootView field.
      return new FragmentCustomDetailBinding((FrameLayout) rootView, descriptionView,
          frameCustomDetailOuter, imageItem, itemInfo, itemName, linearCustomDetailInner,
          linearItemDescription, linearItemInfo, multiStateFrameLayoutCustomDetail, ratingView,
          recyclerTrackList);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message shows the resource name rather than a raw integer. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
