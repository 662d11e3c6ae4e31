/*
 * Shows one stored connection with its avatar, name, optional title and company, how long ago it
 * was made, icons for its marks, and one text line per linked account. The Builder sets the
 * connection id. onViewCreated passes that id to the presenter, which reads the connection and
 * calls either showConnection or closeDetail. The remove menu action also goes to the presenter.
 * Back navigation and closing both remove only this fragment.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.view.home.HomeActivity;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * A connection: the person, since when, the meeting/note/bookmark marks and their accounts; the menu removes it.
 */
public class ConnectionDetailToolbarFragment extends BaseToolbarFragment<ConnectionDetailToolbarView, ConnectionDetailToolbarPresenter>
        implements ConnectionDetailToolbarView {

    @Inject
    protected ConnectionDetailToolbarPresenter presenter;

    @BindView(R.id.image_avatar)
    protected ImageView imageAvatar;
    @BindView(R.id.text_full_name)
    protected TextView textFullName;
    @BindView(R.id.text_title)
    protected TextView textTitle;
    @BindView(R.id.text_company)
    protected TextView textCompany;
    @BindView(R.id.text_added_date)
    protected TextView textAddedDate;
    @BindView(R.id.image_one_to_one)
    protected ImageView imageOneToOne;
    @BindView(R.id.image_note)
    protected ImageView imageNote;
    @BindView(R.id.image_favorite)
    protected ImageView imageFavorite;
    @BindView(R.id.linear_accounts)
    protected LinearLayout linearAccounts;

    /**
     * When the Builder supplied one it is reused; otherwise one is created from the home component
     * on the first injection and kept for later injections.
     */
    private ConnectionsSubComponent connectionsSubComponent;
    private long connectionId;
    private String timezone;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (connectionsSubComponent == null) {
            connectionsSubComponent = HomeActivity.getHomeControllerComponent().createConnectionsSubComponent(new ConnectionsModule());
        }
        connectionsSubComponent.inject(this);
    }

    @Override
    protected ConnectionDetailToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ConnectionDetailToolbarView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_connection_detail;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.connection_title);
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_connection_detail;
    }

    @Override
    public void onNavigationClick() {
        // The back arrow closes only this fragment and skips the activity's back handling.
        closeDetail();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_remove_connection) {
            presenter.removeConnection();
            // This item is consumed here, and other items fall back to the base class.
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading runs each time the view is created, so a recreated view reads the stored
        // connection again, and a missing one closes the screen at once.
        presenter.loadConnection(connectionId);
    }

    @Override
    public void showConnection(Connection connection) {
        Profile profile = connection.getProfile();
        // The avatar is cropped to a circle, and a placeholder avatar shows while the image loads.
        GlideProvider.load(imageAvatar.getContext(), profile.getPictureUrl(), imageAvatar,
                RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));
        textFullName.setText(profile.getFullName());
        TextUtilsFrame.setTextOrHide(profile.getTitle(), textTitle);
        TextUtilsFrame.setTextOrHide(profile.getCompany(), textCompany);
        // The time-ago text is measured against ChatHelper's current time and is computed only
        // here, so it is not updated while the screen stays open.
        textAddedDate.setText(DateHelper.getTimeAgo(DateHelper.toDate(ChatHelper.getNowForChat()), DateHelper.toDate(connection.getConnectedAt())));
        // Absent marks use GONE rather than INVISIBLE, so their icons take no space.
        imageOneToOne.setVisibility(connection.hasMeeting() ? View.VISIBLE : View.GONE);
        imageNote.setVisibility(connection.hasNote() ? View.VISIBLE : View.GONE);
        imageFavorite.setVisibility(connection.isBookmarked() ? View.VISIBLE : View.GONE);
        // The container is cleared first, so a second showConnection replaces the account lines
        // instead of adding to them.
        linearAccounts.removeAllViews();
        for (Account account : profile.getAccounts()) {
            // Each account becomes a plain TextView built in code, reading "<type name>: <full
            // detail>".
            TextView line = new TextView(getContext());
            line.setText(AccountHelper.getVisibleName(account.getTypeId()) + ": "
                    + AccountHelper.getFullDetail(account.getTypeId(), account.getDetail()));
            linearAccounts.addView(line);
        }
    }

    @Override
    public void closeDetail() {
        removeSelf();
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionDetailToolbarFragment> {

        private ConnectionsSubComponent connectionsSubComponent;
        private long connectionId;
        private String timezone;

        /**
         * The boxed Long is unboxed into a primitive field, so passing null throws a
         * NullPointerException.
         */
        public Builder connectionId(Long connectionId) {
            this.connectionId = connectionId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder connectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
            this.connectionsSubComponent = connectionsSubComponent;
            return this;
        }

        @Override
        protected Class<ConnectionDetailToolbarFragment> initClass() {
            return ConnectionDetailToolbarFragment.class;
        }

        @Override
        public ConnectionDetailToolbarFragment build() {
            ConnectionDetailToolbarFragment fragment = super.build();
            fragment.connectionsSubComponent = connectionsSubComponent;
            fragment.connectionId = connectionId;
            fragment.timezone = timezone;
            return fragment;
        }
    }
}
