/*
 * A profile form. On attach the presenter fills it from the stored profile. The avatar frame opens
 * the content picker, and Next gathers the trimmed fields and the picked picture's bytes and hands
 * them to the presenter to save. The presenter reports back through the view methods: name errors,
 * an uploading dialog for the save, and closeForm on success. formMode, set by the builder,
 * decides whether the terms checkbox and text are shown; it and the picked picture are kept across
 * recreation.
 */
package com.zalviren.carbon.view.welcome.info;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.binding.BaseViewBindingFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.common.io.ByteStreams;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.databinding.FragmentUserInfoBinding;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.view.home.HomeActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

/**
 * The profile form: picture, names, title, company, location and bio. Next saves it to the server.
 */
public class UserInfoFragment extends BaseViewBindingFragment<FragmentUserInfoBinding, UserInfoView, UserInfoPresenter> implements UserInfoView {

    /**
     * Edit my info, from the Me page: the terms were accepted when the profile was made.
     */
    public static final int FORM_MODE_EDIT = 2;

    @Inject
    protected UserInfoPresenter presenter;

    /**
     * Set in inflateBindingView. Every view access goes through it, so it must be inflated before
     * onViewCreated and initMultiStateLayout run.
     */
    private FragmentUserInfoBinding binding;
    /**
     * Set by the builder and compared only against FORM_MODE_EDIT; it is 0 when unset, which shows
     * the terms.
     */
    private int formMode;
    /**
     * The picture picked on the device; it is uploaded with the form.
     */
    private Uri avatarUri;
    /**
     * Holds at most one progress dialog at a time; null when none is showing.
     */
    private FrameDialog uploadingDialog;

    /**
     * Registered as a field initializer because a result launcher must be registered before the
     * fragment is created. GetContent returns null when the user backs out.
     */
    private final ActivityResultLauncher<String> avatarPicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(), this::onAvatarPicked);

    @Override
    protected void initDagger() {
        super.initDagger();
        HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule()).inject(this);
    }

    @Override
    protected UserInfoPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected UserInfoView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_user_info;
    }

    @NonNull
    @Override
    public FragmentUserInfoBinding inflateBindingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, boolean attachToParent) {
        binding = FragmentUserInfoBinding.inflate(inflater, container, attachToParent);
        return binding;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return binding.multiStateFrameLayoutUserInfo;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // Both values are saved with the state, each with a setter to put it back, so a rebuild
        // keeps the form mode and a picked picture.
        variableHolders.add(new VariableHolder(formMode, input -> formMode = (Integer) input));
        variableHolders.add(new VariableHolder(avatarUri, input -> avatarUri = (Uri) input));
        return variableHolders;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding.toolbar.toolbar.setTitle(R.string.me_edit_info);

        // Only edit mode counts the terms as accepted and hides them; any other mode shows the
        // checkbox unchecked with its text.
        final boolean termsAccepted = formMode == FORM_MODE_EDIT;
        binding.checkboxTerms.setChecked(termsAccepted);
        binding.checkboxTerms.setVisibility(termsAccepted ? View.GONE : View.VISIBLE);
        binding.textSpannableTerms.setVisibility(termsAccepted ? View.GONE : View.VISIBLE);

        // The MIME filter limits the picker to images.
        binding.frameAvatar.setOnClickListener(v -> avatarPicker.launch("image/*"));
        binding.btnNext.setOnClickListener(v -> onNextClick());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Closes a showing progress dialog along with the view, so it doesn't outlive the layout
        // it belongs to.
        dismissUploadingDialog();
        super.onDestroyView();
    }

    private void onAvatarPicked(@Nullable Uri uri) {
        Logger.log(TAG, "onAvatarPicked() called with: uri = [" + uri + "]");
        // A null uri from a cancelled pick keeps the earlier picture and preview.
        if (uri != null) {
            avatarUri = uri;
            showAvatar(uri.toString());
        }
    }

    private void showAvatar(String url) {
        // Previews the image as a circle, with the avatar placeholder while it loads.
        GlideProvider.load(getBaseActivity(), url, binding.imageAvatar, RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar));
    }

    private static String textOf(TextInputEditText input) {
        // Trims surrounding whitespace, e.g. "  Ann " becomes "Ann", so a name of only spaces
        // comes out empty and fails the required check.
        return String.valueOf(input.getText()).trim();
    }

    private void onNextClick() {
        Logger.log(TAG, "onNextClick() called");
        final Profile profile = new Profile();
        profile.setFirstName(textOf(binding.textInputFirstName));
        profile.setLastName(textOf(binding.textInputLastName));
        profile.setTitle(textOf(binding.textInputTitle));
        profile.setCompany(textOf(binding.textInputCompany));
        profile.setPlaceAddress(textOf(binding.textInputLocation));
        profile.setBio(textOf(binding.textInputBio));

        // Stays null when no picture was picked, and the presenter then saves the profile alone.
        byte[] avatar = null;
        if (avatarUri != null) {
            // The whole picture is read into memory here, on the calling thread, before the
            // presenter sees it; try-with-resources closes the stream.
            try (InputStream input = requireContext().getContentResolver().openInputStream(avatarUri)) {
                if (input == null) {
                    // A null stream is turned into FileNotFoundException so one catch handles both
                    // cases.
                    throw new FileNotFoundException(avatarUri.toString());
                }
                avatar = ByteStreams.toByteArray(input);
            } catch (IOException e) {
                Logger.e(TAG, "onNextClick: ", e);
                showSnackbarError(R.string.user_info_avatar_unreadable);
                // On any read failure nothing is saved; the user sees the error and the form stays
                // open.
                return;
            }
        }
        presenter.saveProfile(profile, avatar);
    }

    @Override
    public void showProfile(Profile profile) {
        Logger.log(TAG, "showProfile() called with: profile = [" + profile + "]");
        binding.textInputFirstName.setText(profile.getFirstName());
        binding.textInputLastName.setText(profile.getLastName());
        binding.textInputTitle.setText(profile.getTitle());
        binding.textInputCompany.setText(profile.getCompany());
        binding.textInputLocation.setText(profile.getPlaceAddress());
        binding.textInputBio.setText(profile.getBio());
        // A picked picture wins over the stored URL, so a restored pick isn't replaced by the old
        // picture.
        showAvatar(avatarUri != null ? avatarUri.toString() : profile.getPictureUrl());
    }

    @Override
    public void showNameErrors(boolean firstNameMissing, boolean lastNameMissing) {
        // Passing null clears an earlier error, so a fixed field loses its message.
        binding.textInputLayoutFirstName.setError(firstNameMissing ? getString(R.string.user_info_first_name_required) : null);
        binding.textInputLayoutLastName.setError(lastNameMissing ? getString(R.string.user_info_last_name_required) : null);
    }

    @Override
    public void closeForm() {
        // The keyboard is hidden first so it doesn't stay up over the screen beneath.
        KeyboardUtils.hideKeyboard(getActivity());
        removeSelf();
    }

    @Override
    public void showUploadingDialog(@NonNull String message) {
        // Any earlier dialog is closed first, so only one is showing.
        dismissUploadingDialog();
        uploadingDialog = dialogManager.createProgressDialog();
        uploadingDialog.setMessage(message);
        // The dialog isn't cancelable, so the user can't dismiss it while the save runs; it closes
        // only through dismissUploadingDialog.
        uploadingDialog.setCancelable(false);
        uploadingDialog.show();
    }

    @Override
    public void dismissUploadingDialog() {
        // Does nothing when no dialog is showing, so it can be called repeatedly.
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
            uploadingDialog = null;
        }
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, UserInfoFragment> {

        private int formMode;

        public Builder formMode(int formMode) {
            this.formMode = formMode;
            return this;
        }

        @Override
        protected Class<UserInfoFragment> initClass() {
            return UserInfoFragment.class;
        }

        @Override
        public UserInfoFragment build() {
            UserInfoFragment fragment = super.build();
            // formMode goes into the built instance; a builder that never had it set leaves it 0.
            fragment.formMode = formMode;
            return fragment;
        }
    }
}
