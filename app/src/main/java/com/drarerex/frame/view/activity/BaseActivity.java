package com.drarerex.frame.view.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Activity base of the framework.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    private boolean active;

    /**
     * Tag of the fragment in transactions: its tag once added, otherwise one made from its class
     * and identity, so it is the same for the instance and differs between instances.
     */
    public static String getFragmentTag(Fragment fragment) {
        if (fragment.getTag() != null) {
            return fragment.getTag();
        }
        return fragment.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isActive() {
        return active;
    }

    public void finishActivity() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    /**
     * Starts the activity of initClass with the extras of addExtras.
     *
     * @param <B> the builder itself, returned by the setters
     */
    public static abstract class CoreBuilder<B, A extends BaseActivity> {

        private boolean clearTask;

        protected abstract Class<A> initClass();

        /**
         * Subclasses call super and put their extras into the returned intent.
         */
        public Intent addExtras(Intent intent) {
            return intent != null ? intent : new Intent();
        }

        /**
         * Starts the activity as the root of a new task, closing the others.
         */
        @SuppressWarnings("unchecked")
        public B clearTask(boolean clearTask) {
            this.clearTask = clearTask;
            return (B) this;
        }

        public void start(Activity from) {
            Intent intent = addExtras(new Intent(from, initClass()));
            if (clearTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            from.startActivity(intent);
        }
    }
}
