/*
 * Connects MeFragment's annotated fields and click handlers to the views of an inflated layout,
 * and disconnects them again. The constructor looks up each required view by id, casts it to the
 * field's type and stores it in the target. The four clickable views are also kept in private
 * fields and given DebouncingOnClickListener instances that call the fragment's handlers. unbind
 * reverses all of this exactly once: it clears the target reference, nulls every view field and
 * removes the listeners.
 */
package com.zalviren.carbon.view.home.pages.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.ExpandableTextView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private MeFragment target;

  /**
   * These four fields hold the clickable views, so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View view1df9;

  private View view1dd6;

  private View view1dd4;

  private View view1df8;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that failure.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_me, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.nestedScrollMe = Utils.findRequiredViewAsType(source, R.id.nested_scroll_me, "field 'nestedScrollMe'", NestedScrollView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.text_company, "field 'textCompany'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    // For a clickable view, one lookup serves the field cast, the stored reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.text_edit_info, "field 'textEditInfo' and method 'onInfoEditActionClicked'");
    target.textEditInfo = Utils.castView(view, R.id.text_edit_info, "field 'textEditInfo'", TextView.class);
    view1df9 = view;
    // Debouncing listeners drop rapid repeat clicks, so a double tap does not open the info form
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoEditActionClicked();
      }
    });
    target.textBio = Utils.findRequiredViewAsType(source, R.id.text_summary, "field 'textBio'", ExpandableTextView.class);
    view = Utils.findRequiredView(source, R.id.text_add_summary_action, "field 'textAddSummary' and method 'onSummaryActionClick'");
    target.textAddSummary = Utils.castView(view, R.id.text_add_summary_action, "field 'textAddSummary'", TextView.class);
    view1dd6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryActionClick();
      }
    });
    target.frameAccountListFragment = Utils.findRequiredViewAsType(source, R.id.frame_account_list_fragment, "field 'frameAccountListFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.text_add_account_action, "field 'textAddAccount' and method 'onAccountActionClick'");
    target.textAddAccount = Utils.castView(view, R.id.text_add_account_action, "field 'textAddAccount'", TextView.class);
    view1dd4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountActionClick();
      }
    });
    // This view and the add-account view both call onAccountActionClick, so both open the same
    // screen.
    view = Utils.findRequiredView(source, R.id.text_edit_account_list, "field 'textEditAccountList' and method 'onAccountActionClick'");
    target.textEditAccountList = Utils.castView(view, R.id.text_edit_account_list, "field 'textEditAccountList'", TextView.class);
    view1df8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as cleared even if a later step fails.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.nestedScrollMe = null;
    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.textLocation = null;
    target.textEditInfo = null;
    target.textBio = null;
    target.textAddSummary = null;
    target.frameAccountListFragment = null;
    target.textAddAccount = null;
    target.textEditAccountList = null;

    // Listeners are removed so these views no longer call into the fragment after unbinding.
    view1df9.setOnClickListener(null);
    view1df9 = null;
    view1dd6.setOnClickListener(null);
    view1dd6 = null;
    view1dd4.setOnClickListener(null);
    view1dd4 = null;
    view1df8.setOnClickListener(null);
    view1df8 = null;
  }
}
