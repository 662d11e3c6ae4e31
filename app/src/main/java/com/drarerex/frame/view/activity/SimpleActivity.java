package com.drarerex.frame.view.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.drarerex.frame.model.VariableHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hosts fragments in its layout. onCreate: setContentView(initLayoutId), initExtras
 * with the intent's extras, restore of the saved variables, then onActivityCreated.
 */
public abstract class SimpleActivity extends BaseActivity {

    @LayoutRes
    protected abstract int initLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            initExtras(extras);
        }
        VariableHolder.restoreAll(willSaveVariables(), savedInstanceState);
        onActivityCreated(savedInstanceState);
    }

    protected void initExtras(Bundle extras) {
    }

    /**
     * End of onCreate; fragments are added here.
     */
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Values that survive recreation; subclasses add theirs to the list.
     */
    protected List<VariableHolder> willSaveVariables() {
        return new ArrayList<>();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        VariableHolder.saveAll(willSaveVariables(), outState);
    }

    @Override
    public void onBackPressed() {
        onBackPress();
    }

    /**
     * Back handling; by default the activity's own.
     */
    protected void onBackPress() {
        super.onBackPressed();
    }

    public void replaceFragment(@IdRes int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, getFragmentTag(fragment))
                .commitAllowingStateLoss();
    }

    public void showToast(@StringRes int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
