/*
 * Binds the fragment_post_create layout, whose MultiStateFrameLayout root holds a caption
 * EditText, two ImageViews and a SquareImageView found by id. Both inflate overloads create the
 * tree and call bind. bind resolves the four children in order and stops at the first one missing.
 * It then takes the root itself as the multi-state layout and builds the holder. The root is
 * stored twice, privately for getRoot and publicly as multiStateFrameLayoutPostCreate.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.SquareImageView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentPostCreateBinding implements ViewBinding {
  @NonNull
  private final MultiStateFrameLayout rootView;

  @NonNull
  public final EditText editPostCaption;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final SquareImageView imagePost;

  @NonNull
  public final ImageView imageRemove;

  /**
   * Refers to the same object as rootView; bind assigns it from the cast root.
   */
  @NonNull
  public final MultiStateFrameLayout multiStateFrameLayoutPostCreate;

  private FragmentPostCreateBinding(@NonNull MultiStateFrameLayout rootView,
      @NonNull EditText editPostCaption, @NonNull ImageView imageAvatar,
      @NonNull SquareImageView imagePost, @NonNull ImageView imageRemove,
      @NonNull MultiStateFrameLayout multiStateFrameLayoutPostCreate) {
    this.rootView = rootView;
    this.editPostCaption = editPostCaption;
    this.imageAvatar = imageAvatar;
    this.imagePost = imagePost;
    this.imageRemove = imageRemove;
    this.multiStateFrameLayoutPostCreate = multiStateFrameLayoutPostCreate;
  }

  @Override
  @NonNull
  public MultiStateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; addView attaches it
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_post_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this order; if image_post is missing, the caption and avatar checks have
      // passed and id holds R.id.image_post at the break.
      id = R.id.edit_post_caption;
      EditText editPostCaption = ViewBindings.findChildViewById(rootView, id);
      if (editPostCaption == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.image_post;
      SquareImageView imagePost = ViewBindings.findChildViewById(rootView, id);
      if (imagePost == null) {
        break missingId;
      }

      id = R.id.image_remove;
      ImageView imageRemove = ViewBindings.findChildViewById(rootView, id);
      if (imageRemove == null) {
        break missingId;
      }

      // Taken from the root after the four lookups, so a root that is not a MultiStateFrameLayout
      // is detected only once every child has been found.
      MultiStateFrameLayout multiStateFrameLayoutPostCreate = (MultiStateFrameLayout) rootView;

      // The root is cast a second time for the private rootView field.
      return new FragmentPostCreateBinding((MultiStateFrameLayout) rootView, editPostCaption,
          imageAvatar, imagePost, imageRemove, multiStateFrameLayoutPostCreate);
    }
    // getResourceName gives a package:id/entry name for the message, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
