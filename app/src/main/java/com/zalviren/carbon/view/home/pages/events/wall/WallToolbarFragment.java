/*
 * Shows an event wall inside a toolbar screen. It embeds a WallListFragment for the posts and
 * opens a PostCreateToolbarFragment when the create-post area is tapped. The Builder sets the
 * component id, event id, timezone and an optional event landing subcomponent on the new fragment.
 * willSaveVariables saves and restores the three plain values. Dependency injection resolves the
 * event landing subcomponent first and then the wall list subcomponent from it, creating each one
 * lazily. The toolbar title comes from a Realm lookup of the Component named by componentId.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;

import io.realm.Realm;

import java.util.List;

public class WallToolbarFragment extends BaseToolbarFragment<WallToolbarView, WallToolbarPresenter> implements WallToolbarView {
    @BindView(R.id.edit_create_post) protected EditText editCreatePost;

    private WallListFragment wallListFragment;

    /**
     * These values come from the Builder. All three are passed to the child list fragment, and
     * componentId also chooses the Component whose name becomes the title.
     */
    private long componentId;
    private String timezone;
    private long eventId;

    /**
     * Both subcomponents are cached lazily. If the Builder left eventLandingSubComponent null, the
     * getter falls back to the static one held by EventLandingFragment.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    private WallListSubComponent wallListSubComponent;

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 1;
    }

    @Override
    protected WallToolbarPresenter initPresenter() {
        return new WallToolbarPresenterImpl();
    }

    @Override
    protected WallToolbarView initBaseView() {
        return this;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection goes through the wall list subcomponent, and that needs the event landing
        // subcomponent, so the first call here resolves and caches both.
        getWallListSubComponent().inject(this);
    }

    /**
     * A new subcomponent is built on every call. Only getWallListSubComponent caches the result,
     * and the create-post click calls this method directly, so each post editor gets its own
     * instance.
     */
    private WallListSubComponent createWallListSubComponent() {
        return getEventLandingSubComponent()
                .createWallListSubComponent(new WallListModule());
    }

    private EventLandingSubComponent getEventLandingSubComponent() {
        if (eventLandingSubComponent == null)
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        return eventLandingSubComponent;
    }

    private WallListSubComponent getWallListSubComponent() {
        if (wallListSubComponent == null)
            wallListSubComponent = createWallListSubComponent();
        return wallListSubComponent;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_wall_toolbar;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.wall_title);
    }

    private void setUpTitle() {
        // The default Realm is opened and closed around the lookup by try-with-resources. If no
        // Component matches componentId, the toolbar title is left as it was.
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, componentId);
            if (component != null) {
                setToolbarTitle(component.getName());
            }
        }
    }

    @Override
    protected int initNavigationIconRes() {
        // The content description is set as a side effect of supplying the icon, so the back arrow
        // gets its accessibility label whenever the base class asks for the icon.
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        return R.drawable.ic_arrow_back;
    }

    @Override
    public synchronized boolean onBackPressed() {
        // The base class handles a back press first. Only if it returns false is the press passed
        // to the embedded wall list through FragmentHelper, and that result is returned.
        return super.onBackPressed() || FragmentHelper.onBackPressed(wallListFragment);
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTitle();
        Profile profile = SessionManager.getCurrentProfile();
        // The hint that uses the first name is set only when a current profile exists. Otherwise
        // the layout's own hint stays.
        if (profile != null) {
            editCreatePost.setHint(ResourceHelper.getString(R.string.what_is_on_your_mind, profile.getFirstName()));
        }
        // The child list gets the same ids and timezone, the eventLandingSubComponent field as it
        // stands at this point, isInsider set to true, and the outer frame as its parent
        // container.
        wallListFragment = new WallListFragment.Builder()
                .parentBaseContainerId(R.id.frame_wall_toolbar_outer)
                .eventLandingSubComponent(eventLandingSubComponent)
                .isInsider(true)
                .componentId(componentId)
                .timezone(timezone)
                .eventId(eventId)
                .build();

        replaceFragment(R.id.frame_wall_list, wallListFragment);
    }

    @OnClick({R.id.relative_create_post, R.id.edit_create_post})
    protected void onRelativeCreatePostClick() {
        Logger.log(TAG, "onRelativeCreatePostClick() called");
        // The post editor is added into the outer frame, the same container the wall list was
        // given as its parent. It receives a freshly created wall list subcomponent and the
        // current ids.
        addFragment(R.id.frame_wall_toolbar_outer, new PostCreateToolbarFragment.Builder()
                .wallListSubComponent(createWallListSubComponent())
                .eventId(eventId)
                .componentId(componentId)
                .build());
    }

    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // Each holder pairs the current value with a setter that writes the value back on restore.
        // The casts expect the saved types to come back unchanged, so the ids must return as Long
        // for the (long) unboxing to work.
        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter() {
            @Override
            public void onObjectResult(Object o) {
                componentId = (long) o;
            }
        }));
        variableHolders.add(new VariableHolder(timezone, new OnAsyncSetter() {
            @Override
            public void onObjectResult(Object o) {
                timezone = (String) o;
            }
        }));
        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter() {
            @Override
            public void onObjectResult(Object o) {
                eventId = (long) o;
            }
        }));
        return variableHolders;
    }

    /**
     * super.build() creates the instance, and build() then copies the Builder's values onto it.
     * Values that were never set keep their defaults: 0 for both ids and null for timezone and the
     * subcomponent. A null subcomponent makes getEventLandingSubComponent use the static fallback.
     */
    public static class Builder extends CoreBuilder<Builder, WallToolbarFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;
        private String timezone;
        private long eventId;

        @Override
        protected Class<WallToolbarFragment> initClass() {
            return WallToolbarFragment.class;
        }

        @Override
        public WallToolbarFragment build() {
            WallToolbarFragment wallToolbarFragment = super.build();
            wallToolbarFragment.setEventLandingSubComponent(eventLandingSubComponent);
            wallToolbarFragment.setComponentId(componentId);
            wallToolbarFragment.setTimezone(timezone);
            wallToolbarFragment.setEventId(eventId);
            return wallToolbarFragment;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }
    }

}
