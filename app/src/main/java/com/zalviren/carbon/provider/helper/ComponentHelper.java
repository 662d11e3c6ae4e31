package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;

import io.realm.Realm;

/**
 * Stored components.
 */
public final class ComponentHelper {

    private ComponentHelper() {
    }

    /**
     * An unmanaged copy of the stored component, or null.
     */
    @Nullable
    public static Component getComponent(long componentId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = realm.where(Component.class).equalTo("id", componentId).findFirst();
            return component != null ? realm.copyFromRealm(component) : null;
        }
    }
}
