/*
 * Screen that hosts a post's comment list under a toolbar and a message input. initDagger builds
 * one wall subcomponent that both this fragment and the child CommentListFragment are injected
 * from. The input sends each comment through the presenter. The child list then learns of new
 * comments through events the presenter posts, and on each return to the screen the presenter
 * checks for newer comments. The toolbar's back navigation removes this fragment.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * A post's comments over the wall, with the input that adds one.
 */
public class CommentToolbarFragment extends BaseToolbarFragment<CommentToolbarView, CommentToolbarPresenter> implements CommentToolbarView {

    @Inject
    protected CommentToolbarPresenter presenter;

    @BindView(R.id.message_input)
    protected MessageInput messageInput;

    /**
     * Created anew on every initDagger, with no null check, then handed to the child list so it
     * reuses this graph instead of building its own.
     */
    private WallListSubComponent wallListSubComponent;
    private long eventId;
    private long componentId;
    private long postId;
    /**
     * False until the first onResume, which lets later resumes tell a return apart from the first
     * showing.
     */
    private boolean shown;

    @Override
    protected void initDagger() {
        super.initDagger();
        wallListSubComponent = EventLandingFragment.getEventLandingSubComponent().createWallListSubComponent(new WallListModule());
        wallListSubComponent.inject(this);
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 1;
    }

    @Override
    protected CommentToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected CommentToolbarView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_comment_toolbar;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.comments_title);
    }

    @Override
    protected int initNavigationIconRes() {
        // Sets the accessibility description as a side effect before returning the icon the base
        // installs.
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // Runs the base handling first, then takes this fragment off the stack.
        removeSelf();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's boolean becomes the listener's result, so MessageInput clears the text
        // for an accepted comment and keeps it when it is empty. If the send later fails,
        // fillBackMessageInput restores it.
        messageInput.setInputListener(input -> presenter.createComment(eventId, componentId, postId, input.toString()));
        // The child gets this subcomponent and the same three ids, so its initDagger skips
        // building another graph and its queries target the same post.
        replaceFragment(R.id.frame_comment_list, new CommentListFragment.Builder()
                .wallListSubComponent(wallListSubComponent)
                .isInsider(true)
                .eventId(eventId)
                .componentId(componentId)
                .postId(postId)
                .build());
    }

    /**
     * Back on the screen (not its first showing): the list learns whether newer comments came meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        // shown is not in willSaveVariables, so after recreation the first resume skips the check
        // again.
        if (shown) {
            presenter.checkLatestComment(eventId, componentId, postId);
        }
        shown = true;
    }

    @Override
    public void fillBackMessageInput(String text) {
        // Overwrites anything typed since the failed send with the failed text.
        messageInput.getInputEditText().setText(text);
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Keeps the three ids through recreation. The subcomponent is rebuilt by initDagger
        // instead.
        List<VariableHolder> variableHolders = super.willSaveVariables();
        variableHolders.add(new VariableHolder(eventId, input -> eventId = (long) input));
        variableHolders.add(new VariableHolder(componentId, input -> componentId = (long) input));
        variableHolders.add(new VariableHolder(postId, input -> postId = (long) input));
        return variableHolders;
    }

    /**
     * Has no subcomponent setter, unlike the list's Builder, because initDagger always creates
     * one. Unset ids stay 0.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, CommentToolbarFragment> {

        private long eventId;
        private long componentId;
        private long postId;

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder postId(long postId) {
            this.postId = postId;
            return this;
        }

        @Override
        protected Class<CommentToolbarFragment> initClass() {
            return CommentToolbarFragment.class;
        }

        @Override
        public CommentToolbarFragment build() {
            CommentToolbarFragment fragment = super.build();
            fragment.eventId = eventId;
            fragment.componentId = componentId;
            fragment.postId = postId;
            return fragment;
        }
    }
}
