/*
 * Form screen for a new wall post, injected from a wall subcomponent that the Builder passes in or
 * initDagger builds. A GetContent picker stores the chosen picture's Uri. showPicture is the one
 * place that keeps that Uri, the preview and the remove button in step. The toolbar's Post item
 * reads the picture's bytes and passes them with the caption to the presenter. The presenter
 * validates and uploads, drives the uploading dialog through this view, and calls closeForm on
 * success.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.google.common.io.ByteStreams;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.databinding.FragmentPostCreateBinding;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

/**
 * A new wall post: my avatar, a caption and a picture picked on the device (removable); the toolbar's Post uploads it.
 */
public class PostCreateToolbarFragment extends BaseToolbarFragment<PostCreateView, PostCreatePresenter> implements PostCreateView {

    @Inject
    protected PostCreatePresenter presenter;

    /**
     * Set in inflateRootView. initMultiStateLayout and every binding access depend on that having
     * run first.
     */
    private FragmentPostCreateBinding binding;
    private WallListSubComponent wallListSubComponent;
    private long eventId;
    private long componentId;
    /**
     * Null means no picture. It is saved in willSaveVariables, and onViewCreated shows it again,
     * so a chosen picture survives recreation.
     */
    private Uri pictureUri;
    /**
     * Holds at most one progress dialog, and is null when none is showing.
     */
    private FrameDialog uploadingDialog;

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered while the fragment is being initialized, before it is created.
     */
    private final ActivityResultLauncher<String> picturePicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(), this::onPicturePicked);

    @Override
    protected void initDagger() {
        super.initDagger();
        // Reuses a subcomponent handed in through the Builder and builds one only when none was
        // given.
        if (wallListSubComponent == null) {
            wallListSubComponent = EventLandingFragment.getEventLandingSubComponent().createWallListSubComponent(new WallListModule());
        }
        wallListSubComponent.inject(this);
    }

    @Override
    protected PostCreatePresenter initPresenter() {
        return presenter;
    }

    @Override
    protected PostCreateView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_post_create;
    }

    @Override
    protected View inflateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToParent false because the base receives the root view and attaches
        // it itself.
        binding = FragmentPostCreateBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return binding.multiStateFrameLayoutPostCreate;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.post_create_title);
    }

    @Override
    protected int initNavigationIconRes() {
        // Sets the accessibility description as a side effect before returning the close icon.
        toolbar.setNavigationContentDescription(R.string.accessibility_close);
        return R.drawable.ic_close;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_post_create;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        closeForm();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the Post action is handled here. Any other item goes to the base, and true marks
        // the click as consumed.
        if (item.getItemId() == R.id.action_post) {
            onPostClick();
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Profile profile = SessionManager.getCurrentProfile();
        // With no signed-in profile the load gets a null URL, and the placeholder option gives the
        // avatar view its default picture.
        GlideProvider.load(getBaseActivity(), profile != null ? profile.getPictureUrl() : null, binding.imageAvatar,
                RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar));
        view.findViewById(R.id.text_add_photo).setOnClickListener(v -> picturePicker.launch("image/*"));
        binding.imageRemove.setOnClickListener(v -> showPicture(null));
        // Re-applies any Uri restored from saved state. With none, the preview and remove button
        // are hidden.
        showPicture(pictureUri);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away, so a dialog opened for an upload does not outlive
        // the form.
        dismissUploadingDialog();
        super.onDestroyView();
    }

    private void onPicturePicked(@Nullable Uri uri) {
        Logger.log(TAG, "onPicturePicked() called with: uri = [" + uri + "]");
        // A cancelled picker returns null, which keeps the current picture instead of clearing it.
        if (uri != null) {
            showPicture(uri);
        }
    }

    private void showPicture(@Nullable Uri uri) {
        pictureUri = uri;
        int visibility = uri != null ? View.VISIBLE : View.GONE;
        binding.imagePost.setVisibility(visibility);
        binding.imageRemove.setVisibility(visibility);
        if (uri != null) {
            GlideProvider.load(getBaseActivity(), uri.toString(), binding.imagePost);
        } else {
            // Clears the old image so a removed picture is not shown again when the view is made
            // visible later.
            binding.imagePost.setImageDrawable(null);
        }
    }

    private void onPostClick() {
        Logger.log(TAG, "onPostClick() called");
        byte[] picture = null;
        if (pictureUri != null) {
            // Reads the whole picture into memory just before sending. try-with-resources closes
            // the stream on every path.
            try (InputStream input = requireContext().getContentResolver().openInputStream(pictureUri)) {
                if (input == null) {
                    // openInputStream can return null, which is turned into an IOException so a
                    // single catch handles both failures.
                    throw new FileNotFoundException(pictureUri.toString());
                }
                picture = ByteStreams.toByteArray(input);
            } catch (IOException e) {
                Logger.e(TAG, "onPostClick: ", e);
                // A picture that cannot be read stops the post entirely, with an error snackbar
                // and no request.
                showSnackbarError(R.string.user_info_avatar_unreadable);
                return;
            }
        }
        // The caption goes untrimmed; the presenter trims it and checks it along with the picture.
        presenter.createPost(eventId, componentId, String.valueOf(binding.editPostCaption.getText()), picture);
    }

    @Override
    public void closeForm() {
        // The keyboard is hidden before the fragment leaves, while its activity is still
        // available.
        KeyboardUtils.hideKeyboard(getActivity());
        removeSelf();
    }

    @Override
    public void showUploadingDialog(@NonNull String message) {
        // Any earlier dialog is dismissed first, so a second upload never leaves an orphaned one.
        // Making it non-cancelable keeps it up until the presenter dismisses it.
        dismissUploadingDialog();
        uploadingDialog = dialogManager.createProgressDialog();
        uploadingDialog.setMessage(message);
        uploadingDialog.setCancelable(false);
        uploadingDialog.show();
    }

    @Override
    public void dismissUploadingDialog() {
        // Safe to call repeatedly: the null check and reset let the presenter's callbacks and
        // onDestroyView both call it.
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
            uploadingDialog = null;
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Keeps the ids and the picked picture's Uri through recreation. The subcomponent is
        // rebuilt by initDagger instead.
        List<VariableHolder> variableHolders = super.willSaveVariables();
        variableHolders.add(new VariableHolder(eventId, input -> eventId = (long) input));
        variableHolders.add(new VariableHolder(componentId, input -> componentId = (long) input));
        variableHolders.add(new VariableHolder(pictureUri, input -> pictureUri = (Uri) input));
        return variableHolders;
    }

    /**
     * Copies its values onto the new fragment after CoreBuilder creates it. Ids not set stay 0,
     * and a null subcomponent makes initDagger build one.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, PostCreateToolbarFragment> {

        private WallListSubComponent wallListSubComponent;
        private long eventId;
        private long componentId;

        public Builder wallListSubComponent(WallListSubComponent wallListSubComponent) {
            this.wallListSubComponent = wallListSubComponent;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        @Override
        protected Class<PostCreateToolbarFragment> initClass() {
            return PostCreateToolbarFragment.class;
        }

        @Override
        public PostCreateToolbarFragment build() {
            PostCreateToolbarFragment fragment = super.build();
            fragment.wallListSubComponent = wallListSubComponent;
            fragment.eventId = eventId;
            fragment.componentId = componentId;
            return fragment;
        }
    }
}
