/*
 * Holds one live stream of a component as Gson reads it and Realm stores it: a provider type,
 * name, stream URL and picture URL, with the id as the Realm primary key. The provider type is
 * kept as the raw provider_type_of_stream string, so callers compare it as text.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LiveStream extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    @SerializedName("provider_type_of_stream")
    private String providerTypeOfStream;
    private String name;
    private String url;
    @SerializedName("picture_url")
    private String pictureUrl;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getProviderTypeOfStream() {
        return providerTypeOfStream;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
