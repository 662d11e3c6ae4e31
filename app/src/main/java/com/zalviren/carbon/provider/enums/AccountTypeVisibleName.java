/*
 * Each constant carries the label that getTypeName returns; AccountHelper.getVisibleName picks
 * among them by numeric type id and falls back to a string resource for ids it does not list.
 */
package com.zalviren.carbon.provider.enums;

/**
 * Display names of the account types a user can add.
 */
public enum AccountTypeVisibleName {
    EMAIL("E-mail"),
    PHONE("Phone"),
    WEBSITE("Website"),
    ADDRESS("Address"),
    LINKEDIN("LinkedIn"),
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    INSTAGRAM("Instagram"),
    SNAPCHAT("Snapchat"),
    YOUTUBE("YouTube"),
    SKYPE("Skype"),
    SLACK("Slack"),
    WECHAT("WeChat"),
    PINTEREST("Pinterest");

    private final String typeName;

    AccountTypeVisibleName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
