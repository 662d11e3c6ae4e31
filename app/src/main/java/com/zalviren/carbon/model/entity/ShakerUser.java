/*
 * Plain user card returned as a shake result, built either by Gson from JSON or by fromProfile
 * from a profile; identity is the user id alone.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zalviren.carbon.model.base.ShakerResultItem;

public class ShakerUser implements ShakerResultItem {

    // user id
    private long id;
    @SerializedName("full_name")
    private String fullName;
    private String title;
    private String company;
    @SerializedName("picture_url")
    private String pictureUrl;

    public long getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * Copies the five fields from the profile and takes the profile's user id as id, so a card
     * built here equals one parsed for the same user; profile must be non-null.
     */
    public static ShakerUser fromProfile(Profile profile) {
        ShakerUser shakerUser = new ShakerUser();
        shakerUser.id = profile.getUserId();
        shakerUser.fullName = profile.getFullName();
        shakerUser.title = profile.getTitle();
        shakerUser.company = profile.getCompany();
        shakerUser.pictureUrl = profile.getPictureUrl();
        return shakerUser;
    }

    @Override
    public int getItemType() {
        // Result item type code 2.
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShakerUser && ((ShakerUser) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
