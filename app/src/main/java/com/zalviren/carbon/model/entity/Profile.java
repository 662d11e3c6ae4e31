/*
 * Holds one person's profile as Gson reads it and Realm stores it. It keeps names, title, company,
 * address, bio, picture, linked accounts, a connection, and flags for myself and unknown. A
 * profile is either filled from JSON or built from a shake result through fromShakerUser. The
 * first and last name, title, company, address and bio fields have setters, so they can change
 * after loading.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Profile extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("full_name")
    private String fullName;
    private String title;
    private String company;
    @SerializedName("place_address")
    private String placeAddress;
    private String bio;
    @SerializedName("picture_url")
    private String pictureUrl;
    /**
     * Starts as an empty RealmList, so getAccounts returns an empty list rather than null when the
     * JSON has no accounts key.
     */
    private RealmList<Account> accounts = new RealmList<>();
    private boolean myself;
    private boolean unknown;
    private Connection connection;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * On a Realm-managed profile, this setter and the others must run inside a write transaction,
     * or Realm throws.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public RealmList<Account> getAccounts() {
        return accounts;
    }

    public boolean isMyself() {
        return myself;
    }

    public boolean isUnknown() {
        return unknown;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * A profile of a shake result; it is unknown when the result has no user id.
     */
    public static Profile fromShakerUser(ShakerUser shakerUser) {
        // Builds an unmanaged profile with only userId, fullName, title, company, pictureUrl and
        // unknown set. The id stays 0, firstName and lastName stay null, and accounts stays empty.
        Profile profile = new Profile();
        profile.userId = shakerUser.getId();
        profile.fullName = shakerUser.getFullName();
        profile.title = shakerUser.getTitle();
        profile.company = shakerUser.getCompany();
        profile.pictureUrl = shakerUser.getPictureUrl();
        // Any id of 0 or below marks the profile unknown, so id 0 gives true and id 42 gives
        // false.
        profile.unknown = shakerUser.getId() <= 0;
        return profile;
    }
}
