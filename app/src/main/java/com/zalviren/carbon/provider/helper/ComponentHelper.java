package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;

import io.realm.Realm;

public class ComponentHelper {

    @Nullable
    public static Component getComponent(Realm realm, long componentId) {
        return realm.where(Component.class).equalTo("id", componentId).findFirst();
    }
}
