/*
 * Gives typed access to the participant selection layout: inflate creates the views and bind
 * resolves the one required FrameLayout, throwing with that view's resource name when it cannot be
 * found.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;

public final class ActivitySelectParticipantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameParticipantList;

  private ActivitySelectParticipantsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameParticipantList) {
    this.rootView = rootView;
    this.frameParticipantList = frameParticipantList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added manually when requested; passing attachToParent
    // true with a null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectParticipantsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labeled block skips the constructor and leaves id holding the id that
    // failed, which the code below turns into a resource name.
    missingId: {
      id = R.id.frame_participant_list;
      FrameLayout frameParticipantList = ViewBindings.findChildViewById(rootView, id);
      if (frameParticipantList == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ActivitySelectParticipantsBinding((LinearLayout) rootView, frameParticipantList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
