package com.zalviren.carbon.view.home.pages.events;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class EventsFragment_ViewBinding implements Unbinder {
	private EventsFragment target;

	private View searchEventButton;

	@UiThread
	public EventsFragment_ViewBinding(final EventsFragment target, View source) {
		this.target = target;

		View view;
		target.tabLayoutEvents = Utils.findRequiredViewAsType(source, R.id.tabs_events_home, "field 'tabLayoutEvents'", TabLayout.class);
		target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.view_pager_tabs, "field 'viewPagerTabs'", DynamicViewPager.class);
		target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_events_home, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
		// findRequiredView throws if the layout has no search button. A missing view fails at bind
		// time, not on first click.
		view = Utils.findRequiredView(source, R.id.button_search_event, "method 'onSearchEventClick'");
		searchEventButton = view;
		// Debouncing drops a second click that arrives too soon after the first, so search is not
		// opened twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSearchEventClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		final EventsFragment target = this.target;
		// Unbinding twice throws because the target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.tabLayoutEvents = null;
		target.viewPagerTabs = null;
		target.multiStateFrameLayout = null;

		// Removes the listener so the button no longer holds a reference to the fragment.
		searchEventButton.setOnClickListener(null);
		searchEventButton = null;
	}
}
