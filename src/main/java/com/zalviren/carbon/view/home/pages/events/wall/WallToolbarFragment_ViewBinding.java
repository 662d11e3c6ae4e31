package com.zalviren.carbon.view.home.pages.events.wall;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

/**
 * Binds editCreatePost and sends clicks on both it and relative_create_post to
 * onRelativeCreatePostClick.
 */
public class WallToolbarFragment_ViewBinding implements Unbinder {
  private WallToolbarFragment target;

  private View view18ef;

  private View view1cdc;

  @UiThread
  public WallToolbarFragment_ViewBinding(final WallToolbarFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_create_post, "field 'editCreatePost' and method 'onRelativeCreatePostClick'");
    target.editCreatePost = Utils.castView(view, R.id.edit_create_post, "field 'editCreatePost'", EditText.class);
    view18ef = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap does
    // not add two post-creation screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRelativeCreatePostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_create_post, "method 'onRelativeCreatePostClick'");
    view1cdc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRelativeCreatePostClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallToolbarFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field and both click listeners so the fragment and its views are no longer
    // referenced.
    target.editCreatePost = null;

    view18ef.setOnClickListener(null);
    view18ef = null;
    view1cdc.setOnClickListener(null);
    view1cdc = null;
  }
}
