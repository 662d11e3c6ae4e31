package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

/**
 * Binds the views of CustomComponentListFragment. Each findRequiredView call throws if its id is
 * missing from the layout, and the quoted field name appears in that error.
 */
public class CustomComponentListFragment_ViewBinding implements Unbinder {
  private CustomComponentListFragment target;

  /**
   * Kept so that unbind can detach the click listener it sets.
   */
  private View viewImageBack;

  @UiThread
  public CustomComponentListFragment_ViewBinding(final CustomComponentListFragment target,
      View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_custom_component_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_custom_list, "field 'recyclerView'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imageFilter = Utils.findRequiredViewAsType(source, R.id.image_filter, "field 'imageFilter'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.multiStateFrameLayoutInner = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_custom_component_list_inner, "field 'multiStateFrameLayoutInner'", MultiStateFrameLayout.class);
    target.viewPopupAnchor = Utils.findRequiredView(source, R.id.view_popup_anchor, "field 'viewPopupAnchor'");
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onImageBackClick'");
    viewImageBack = view;
    // DebouncingOnClickListener drops quick repeat clicks, so onImageBackClick runs once per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first, so a second unbind call is caught by the check above and throws.
    CustomComponentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after they are gone.
    target.multiStateFrameLayout = null;
    target.recyclerView = null;
    target.textTitle = null;
    target.imageFilter = null;
    target.searchView = null;
    target.multiStateFrameLayoutInner = null;
    target.viewPopupAnchor = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
  }
}
