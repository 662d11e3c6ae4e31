/*
 * Shows a profile page whose avatar, name, title, company, location, bio and embedded account list
 * are all filled by updateProfileView from a Profile. initDagger lazily builds a MeSubComponent
 * from the home activity's component and injects the presenter. The same subcomponent is then
 * passed to the settings, account and account-list fragments this page opens. Edit mode is a
 * toggle kept in isEditMode and mirrored by the toolbar edit icon and two edit links.
 * isAccountListFragmentAdded tracks whether the account list child fragment is attached, and it
 * also drives the back-stack limit.
 */
package com.zalviren.carbon.view.home.pages.me;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.ExpandableTextView;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class MeFragment extends BaseToolbarFragment<MeToolbarView, MeToolbarPresenter> implements MeToolbarView {

    /**
     * initPresenter returns whatever was injected here, so it holds a presenter only after
     * initDagger has run.
     */
    @Inject
    protected MeToolbarPresenter presenter;
    @BindView(R.id.text_full_name)
    protected TextView textFullName;
    @BindView(R.id.text_title)
    protected TextView textTitle;
    @BindView(R.id.text_company)
    protected TextView textCompany;
    @BindView(R.id.text_location)
    protected TextView textLocation;
    @BindView(R.id.text_edit_info)
    protected TextView textEditInfo;
    @BindView(R.id.text_summary)
    protected ExpandableTextView textBio;
    @BindView(R.id.text_add_summary_action)
    protected TextView textAddSummary;
    @BindView(R.id.frame_account_list_fragment)
    protected FrameLayout frameAccountListFragment;
    @BindView(R.id.text_add_account_action)
    protected TextView textAddAccount;
    @BindView(R.id.text_edit_account_list)
    protected TextView textEditAccountList;
    @BindView(R.id.multiStateFrameLayout_me)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.image_avatar)
    protected ImageView imageAvatar;
    @BindView(R.id.nested_scroll_me)
    protected NestedScrollView nestedScrollMe;

    /**
     * Set by the first getMeSubComponent call and reused afterwards; the click handlers read this
     * field directly, so they rely on initDagger having created it.
     */
    protected MeSubComponent meSubComponent;
    /**
     * Starts false and is flipped only by updateEditMode.
     */
    private boolean isEditMode;
    /**
     * True from the moment updateProfileView adds the account list fragment until it removes it;
     * read by initBackStackCountLimitOnBackPress.
     */
    private boolean isAccountListFragmentAdded;
    /**
     * Tag of the added account list fragment, kept so the same fragment can later be removed by
     * tag.
     */
    private String accountListFragmentTag = "";

    @Override
    protected MeToolbarPresenter initPresenter() {
        return presenter;
    }

    private HomeControllerComponent getHomeControllerComponent() {
        return HomeActivity.getHomeControllerComponent();
    }

    /**
     * Update edit mode state and UI
     *
     * @param item
     */
    private synchronized void updateEditMode(final MenuItem item) {
        Logger.log(TAG, "updateEditMode() called with: item = [" + item + "]");
        // Each call flips the mode, so two calls return to the start state. Example: from false,
        // one call sets true, shows the done icon and makes both edit links visible.
        isEditMode = !isEditMode;

        item.setIcon((isEditMode) ? R.drawable.ic_done : R.drawable.ic_edit);

        textEditInfo.setVisibility((!isEditMode) ? View.GONE : View.VISIBLE);
        textEditAccountList.setVisibility((!isEditMode) ? View.GONE : View.VISIBLE);
    }

    /**
     * Update settings badge
     *
     * @param enableBadge
     */
    private synchronized void updateSettingsBadge(final boolean enableBadge) {
        Logger.log(TAG, "updateSettingsBadge() called with: enableBadge = [" + enableBadge + "]");
        if (toolbar != null) {
            final Menu menu = toolbar.getMenu();
            if (menu != null) {
                final MenuItem settingsMenuItem = menu.findItem(R.id.action_settings);
                if (settingsMenuItem != null) {
                    final Drawable drawable = settingsMenuItem.getIcon();
                    if (drawable != null) {
                        drawable.setTint(ResourceHelper.getColor((enableBadge) ? R.color.call_to_action : R.color.color_accent));
                    }
                }
            }
        }
    }

    public MeSubComponent getMeSubComponent() {
        // The first call builds the subcomponent from HomeActivity's static component with a fresh
        // MeModule; every later call returns that cached instance.
        if (meSubComponent == null) {
            this.meSubComponent = getHomeControllerComponent().createMeSubComponent(new MeModule());
        }
        return meSubComponent;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        // The embedded account list counts as one extra entry: 1 while it is added, 0 otherwise.
        return (isAccountListFragmentAdded) ? 1 : 0;
    }

    @Override
    protected MeToolbarView initBaseView() {
        return this;
    }

    @Override
    protected void initDagger() {
        // Base setup runs first, then this fragment injects itself through the subcomponent, which
        // fills presenter.
        super.initDagger();
        getMeSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_me;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.me_title);
    }

    @OnClick({R.id.text_edit_account_list, R.id.text_add_account_action})
    protected void onAccountActionClick() {
        // Both the edit-account-list and add-account links route here, so either one opens the
        // same EditAccountsFragment in R.id.frame_me_outer.
        Logger.log(TAG, "onAccountActionClick() called");

        // add account list fragment in edit mode
        addFragment(R.id.frame_me_outer, new EditAccountsFragment.Builder()
                .meSubComponent(meSubComponent)
                .build());
    }

    @OnClick(R.id.text_edit_info)
    protected void onInfoEditActionClicked() {

        // Opens UserInfoFragment with form mode 2, the same call the add-summary link makes.
        addFragment(R.id.frame_me_outer, new UserInfoFragment.Builder()
                .formMode(UserInfoFragment.FORM_MODE_EDIT)
                .build());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Settings and edit items are handled here and return true; any other item goes to the
        // base class, whose result is returned.
        final int itemId = item.getItemId();

        if(itemId == R.id.action_settings) {
           Logger.log(TAG, "onMenuItemClick: action_settings has been clicked");

            addFragment(R.id.frame_me_outer, new SettingsFragment.Builder()
                    .meSubComponent(meSubComponent)
                    .build());

        } else if(itemId == R.id.action_edit) {
            Logger.log(TAG, "onMenuItemClick: action_edit has been clicked");

            // The clicked item is passed along so updateEditMode can swap its icon.
            updateEditMode(item);
        } else {
            return super.onMenuItemClick(item);
        }

        return true;
    }

    @OnClick(R.id.text_add_summary_action)
    protected void onSummaryActionClick() {

        addFragment(R.id.frame_me_outer, new UserInfoFragment.Builder()
                .formMode(UserInfoFragment.FORM_MODE_EDIT)
                .build());
    }

    @Override
    public void openEditMode() {
        // Only switches into edit mode: when already editing it does nothing, so repeated calls
        // never toggle back out. It also returns quietly when the toolbar, menu or edit item is
        // missing.
        if(!isEditMode && toolbar != null) {
            final Menu menu = toolbar.getMenu();
            if(menu != null) {
                final MenuItem editItem = menu.findItem(R.id.action_edit);
                if(editItem != null) {
                    updateEditMode(editItem);
                }
            }
        }
    }

    /**
     * Scroll to the top of nested scrollview
     */
    public void scrollToTop() {
        try {
            // The null check runs on a local copy. The scroll is posted to the view's message
            // queue, so it runs after work already queued there, and any exception inside it is
            // logged, not thrown.
            final View nestedScroll = this.nestedScrollMe;

            if(nestedScroll != null) {
                nestedScroll.post(() -> {
                    try {
                        nestedScrollMe.scrollTo(0, 0);
                    } catch (Exception e) {
                        Logger.e(TAG, "scrollToTop: run: ", e);
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "scrollToTop: ", e);
        }
    }

    @Override
    public void updateProfileView(Profile profile) {
        // profile must be non-null, since every field below is read from it.
        Logger.log(TAG, "updateProfileView() called with: profile = [" + profile + "]");

        // profile image
        GlideProvider.load(getBaseActivity(), profile.getPictureUrl(), imageAvatar, RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar));

        // full name
        TextUtilsFrame.setTextOrHide(profile.getFullName(), textFullName);
        // title
        TextUtilsFrame.setTextOrHide(profile.getTitle(), textTitle);
        // company
        TextUtilsFrame.setTextOrHide(profile.getCompany(), textCompany);
        // location
        TextUtilsFrame.setTextOrHide(profile.getPlaceAddress(), textLocation);

        final String bio = profile.getBio();

        // The bio and the add-summary link are mutually exclusive: after this call exactly one of
        // them is visible.
        if(TextUtilsFrame.isNotEmpty(bio)) {
            // summary
            textBio.setText(bio);
            textBio.setVisibility(View.VISIBLE);

            textAddSummary.setVisibility(View.GONE);
        } else {

            // The text is cleared as well as hidden, so no earlier bio stays in the view.
            textBio.setText("");
            textBio.setVisibility(View.GONE);

            textAddSummary.setVisibility(View.VISIBLE);
        }

        // account list
        if(ListUtils.isNotEmpty(profile.getAccounts())) {

            frameAccountListFragment.setVisibility(View.VISIBLE);

            // The child fragment is added only once; later updates that still have accounts keep
            // the frame visible without replacing it.
            if(!isAccountListFragmentAdded) {

                // The flag is set before the transaction, so initBackStackCountLimitOnBackPress
                // already reports 1.
                isAccountListFragmentAdded = true;
                final AccountListFragment accountListFragment = new AccountListFragment.Builder()
                        .isInsider(true)
                        .meSubComponent(meSubComponent)
                        .build();

                // The tag is saved so the removal branch below can find this same fragment.
                accountListFragmentTag = BaseActivity.getFragmentTag(accountListFragment);

                replaceFragment(R.id.frame_account_list_fragment, accountListFragment);
            }

            textAddAccount.setVisibility(View.GONE);
        } else {

            // Removes the child only if one was added, then clears the flag and tag so a later
            // profile with accounts adds a fresh fragment.
            if(isAccountListFragmentAdded) {
                isAccountListFragmentAdded = false;
                FragmentHelper.removeFragment(getChildFragmentManager(), accountListFragmentTag);
                accountListFragmentTag = "";
            }

            frameAccountListFragment.setVisibility(View.GONE);

            textAddAccount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Supplies MeFragment.class to the shared CoreBuilder and adds no options of its own.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, MeFragment> {

        @Override
        protected Class<MeFragment> initClass() {
            return MeFragment.class;
        }
    }
}
