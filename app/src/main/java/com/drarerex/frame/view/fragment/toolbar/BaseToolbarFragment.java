package com.drarerex.frame.view.fragment.toolbar;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.R;
import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;

/**
 * Fragment with a toolbar: the layout's view with the id "toolbar" gets the navigation icon, the
 * title and the menu of the hooks.
 */
public abstract class BaseToolbarFragment<V extends BaseToolbarFragmentView, P extends BasePresenter> extends BaseFragment<V, P>
        implements Toolbar.OnMenuItemClickListener {

    protected Toolbar toolbar;

    protected abstract String initToolbarTitle();

    /**
     * -1 = no menu.
     */
    @MenuRes
    protected int initToolbarMenuResId() {
        return -1;
    }

    /**
     * 0 or -1 = no navigation icon. The toolbar is bound when this runs.
     */
    @DrawableRes
    protected int initNavigationIconRes() {
        return 0;
    }

    /**
     * Called after the menu is inflated into the toolbar.
     */
    protected void onCreateOptionsFragmentMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    public void onNavigationClick() {
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    protected void setupFrameViews(View rootView) {
        super.setupFrameViews(rootView);
        toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        int navigationIconRes = initNavigationIconRes();
        if (navigationIconRes != 0 && navigationIconRes != -1) {
            toolbar.setNavigationIcon(navigationIconRes);
            toolbar.setNavigationOnClickListener(v -> onNavigationClick());
        }
        toolbar.setTitle(initToolbarTitle());
        int menuResId = initToolbarMenuResId();
        if (menuResId != -1 && menuResId != 0) {
            toolbar.inflateMenu(menuResId);
            onCreateOptionsFragmentMenu(toolbar.getMenu());
        }
        toolbar.setOnMenuItemClickListener(this);
    }
}
