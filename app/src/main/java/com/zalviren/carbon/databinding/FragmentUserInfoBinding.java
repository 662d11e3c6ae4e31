/*
 * Holds typed references to every view in the user-info fragment layout, so callers can use them
 * without repeated id lookups. Callers get an instance from inflate, which builds the view tree
 * from the layout resource and passes it to bind, or they call bind directly on a tree that
 * already exists. bind finds each required child by id and throws an exception naming the first id
 * it cannot find. The toolbar is wrapped in its own LayoutToolbarBinding. All fields are final and
 * set only through the private constructor, which bind calls after every lookup has succeeded.
 */
package com.zalviren.carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalviren.carbon.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrierTermsAndConditions;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox checkboxTerms;

  @NonNull
  public final Guideline end;

  @NonNull
  public final FrameLayout frameAvatar;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final MultiStateFrameLayout multiStateFrameLayoutUserInfo;

  @NonNull
  public final Guideline start;

  @NonNull
  public final TextInputEditText textInputBio;

  @NonNull
  public final TextInputEditText textInputCompany;

  @NonNull
  public final TextInputEditText textInputFirstName;

  @NonNull
  public final TextInputEditText textInputLastName;

  @NonNull
  public final TextInputLayout textInputLayoutBio;

  @NonNull
  public final TextInputLayout textInputLayoutCompany;

  @NonNull
  public final TextInputLayout textInputLayoutFirstName;

  @NonNull
  public final TextInputLayout textInputLayoutLastName;

  @NonNull
  public final TextInputLayout textInputLayoutLocation;

  @NonNull
  public final TextInputLayout textInputLayoutTitle;

  @NonNull
  public final TextInputEditText textInputLocation;

  @NonNull
  public final TextInputEditText textInputTitle;

  @NonNull
  public final TextView textSpannableTerms;

  /**
   * This is not a view but the binding of the included toolbar layout. It is built from the view
   * found under R.id.toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Private, so the only way to create an instance is through bind, after each view has been found
   * non-null. The constructor only stores its arguments.
   */
  private FragmentUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierTermsAndConditions, @NonNull Button btnNext,
      @NonNull CheckBox checkboxTerms, @NonNull Guideline end, @NonNull FrameLayout frameAvatar,
      @NonNull ImageView imageAvatar, @NonNull MultiStateFrameLayout multiStateFrameLayoutUserInfo,
      @NonNull Guideline start, @NonNull TextInputEditText textInputBio,
      @NonNull TextInputEditText textInputCompany, @NonNull TextInputEditText textInputFirstName,
      @NonNull TextInputEditText textInputLastName, @NonNull TextInputLayout textInputLayoutBio,
      @NonNull TextInputLayout textInputLayoutCompany,
      @NonNull TextInputLayout textInputLayoutFirstName,
      @NonNull TextInputLayout textInputLayoutLastName,
      @NonNull TextInputLayout textInputLayoutLocation,
      @NonNull TextInputLayout textInputLayoutTitle, @NonNull TextInputEditText textInputLocation,
      @NonNull TextInputEditText textInputTitle, @NonNull TextView textSpannableTerms,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.barrierTermsAndConditions = barrierTermsAndConditions;
    this.btnNext = btnNext;
    this.checkboxTerms = checkboxTerms;
    this.end = end;
    this.frameAvatar = frameAvatar;
    this.imageAvatar = imageAvatar;
    this.multiStateFrameLayoutUserInfo = multiStateFrameLayoutUserInfo;
    this.start = start;
    this.textInputBio = textInputBio;
    this.textInputCompany = textInputCompany;
    this.textInputFirstName = textInputFirstName;
    this.textInputLastName = textInputLastName;
    this.textInputLayoutBio = textInputLayoutBio;
    this.textInputLayoutCompany = textInputLayoutCompany;
    this.textInputLayoutFirstName = textInputLayoutFirstName;
    this.textInputLayoutLastName = textInputLayoutLastName;
    this.textInputLayoutLocation = textInputLayoutLocation;
    this.textInputLayoutTitle = textInputLayoutTitle;
    this.textInputLocation = textInputLocation;
    this.textInputTitle = textInputTitle;
    this.textSpannableTerms = textSpannableTerms;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater.inflate returns the parent
    // instead of the new root when it attaches. The root is added by hand afterwards, so the
    // returned view is always the layout's own root, while parent still provides its layout
    // params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor call, leaving id
    // set to the id that failed. On success the method returns from inside the block, so the code
    // after the block runs only on failure. For example, if checkboxTerms is absent, the barrier
    // and btnNext lookups pass, id becomes R.id.checkboxTerms, the null check breaks, and the
    // exception names that id.
    missingId: {
      id = R.id.barrier_terms_and_conditions;
      Barrier barrierTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (barrierTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.checkboxTerms;
      CheckBox checkboxTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTerms == null) {
        break missingId;
      }

      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.frameAvatar;
      FrameLayout frameAvatar = ViewBindings.findChildViewById(rootView, id);
      if (frameAvatar == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.multiStateFrameLayoutUserInfo;
      MultiStateFrameLayout multiStateFrameLayoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (multiStateFrameLayoutUserInfo == null) {
        break missingId;
      }

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.textInputBio;
      TextInputEditText textInputBio = ViewBindings.findChildViewById(rootView, id);
      if (textInputBio == null) {
        break missingId;
      }

      id = R.id.textInputCompany;
      TextInputEditText textInputCompany = ViewBindings.findChildViewById(rootView, id);
      if (textInputCompany == null) {
        break missingId;
      }

      id = R.id.textInputFirstName;
      TextInputEditText textInputFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textInputFirstName == null) {
        break missingId;
      }

      id = R.id.textInputLastName;
      TextInputEditText textInputLastName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLastName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutBio;
      TextInputLayout textInputLayoutBio = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutBio == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCompany;
      TextInputLayout textInputLayoutCompany = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCompany == null) {
        break missingId;
      }

      id = R.id.textInputLayoutFirstName;
      TextInputLayout textInputLayoutFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutFirstName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutLastName;
      TextInputLayout textInputLayoutLastName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLastName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutLocation;
      TextInputLayout textInputLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLocation == null) {
        break missingId;
      }

      id = R.id.textInputLayoutTitle;
      TextInputLayout textInputLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTitle == null) {
        break missingId;
      }

      id = R.id.textInputLocation;
      TextInputEditText textInputLocation = ViewBindings.findChildViewById(rootView, id);
      if (textInputLocation == null) {
        break missingId;
      }

      id = R.id.textInputTitle;
      TextInputEditText textInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputTitle == null) {
        break missingId;
      }

      id = R.id.textSpannableTerms;
      TextView textSpannableTerms = ViewBindings.findChildViewById(rootView, id);
      if (textSpannableTerms == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar id points at an included layout, so it is looked up as a plain View. It is
      // handed to LayoutToolbarBinding.bind, which resolves the toolbar's own children, instead of
      // being stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The cast happens only after every child lookup has succeeded. A root of any other type
      // throws ClassCastException here, not the missing-view exception.
      return new FragmentUserInfoBinding((LinearLayout) rootView, barrierTermsAndConditions,
          btnNext, checkboxTerms, end, frameAvatar, imageAvatar, multiStateFrameLayoutUserInfo,
          start, textInputBio, textInputCompany, textInputFirstName, textInputLastName,
          textInputLayoutBio, textInputLayoutCompany, textInputLayoutFirstName,
          textInputLayoutLastName, textInputLayoutLocation, textInputLayoutTitle,
          textInputLocation, textInputTitle, textSpannableTerms, binding_toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says which
    // view is missing instead of giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
