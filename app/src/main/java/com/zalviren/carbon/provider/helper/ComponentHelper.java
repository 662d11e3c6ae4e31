package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;

import io.realm.Realm;

public class ComponentHelper {

    @Nullable
    public static Component getComponent(Realm realm, long componentId) {
        return realm.where(Component.class).equalTo("id", componentId).findFirst();
    }

    /**
     * A detached copy of the stored component, or null.
     */
    @Nullable
    public static Component getComponent(long componentId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = getComponent(realm, componentId);
            return component == null ? null : realm.copyFromRealm(component);
        }
    }
}
