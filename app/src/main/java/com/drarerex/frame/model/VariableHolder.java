package com.drarerex.frame.model;

import android.os.Bundle;
import android.os.Parcelable;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.io.Serializable;
import java.util.List;

/**
 * One value that a screen saves with its state and gets back after recreation. The setter is
 * called on restore with the same boxed type, and never with null.
 */
public class VariableHolder {

    private static final String TAG = "VariableHolder";
    private static final String KEY_PREFIX = "frame_variable_";

    /**
     * Single-method form of the setter, for lambdas.
     */
    public interface Setter {
        void set(Object input);
    }

    private final Object value;
    private final Setter setter;

    public VariableHolder(Object value, OnAsyncSetter<Object> setter) {
        this(value, setter::onObjectResult);
    }

    public VariableHolder(Object value, Setter setter) {
        this.value = value;
        this.setter = setter;
    }

    public void save(Bundle bundle, String key) {
        if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value != null) {
            Logger.i(TAG, "save: value of " + key + " can not be saved: " + value);
        }
    }

    @SuppressWarnings("deprecation")
    public void restore(Bundle bundle, String key) {
        Object saved = bundle.get(key);
        if (saved != null && setter != null) {
            setter.set(saved);
        }
    }

    public Object getValue() {
        return value;
    }

    /**
     * Puts each holder's value into the state bundle, keyed by its place in the list.
     */
    public static void saveAll(List<VariableHolder> holders, Bundle outState) {
        if (holders == null) {
            return;
        }
        for (int index = 0; index < holders.size(); index++) {
            VariableHolder holder = holders.get(index);
            if (holder != null) {
                holder.save(outState, KEY_PREFIX + index);
            }
        }
    }

    /**
     * Hands each saved value back to the holder at the same place in the list.
     */
    public static void restoreAll(List<VariableHolder> holders, Bundle savedState) {
        if (holders == null || savedState == null) {
            return;
        }
        for (int index = 0; index < holders.size(); index++) {
            VariableHolder holder = holders.get(index);
            if (holder != null) {
                holder.restore(savedState, KEY_PREFIX + index);
            }
        }
    }
}
