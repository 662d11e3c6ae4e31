/*
 * Immutable message carrying a banner state as a bare int, set once at construction.
 */
package com.zalviren.carbon.model.event;

public class BannerStateEvent {

    private final int bannerState;

    public BannerStateEvent(int bannerState) {
        this.bannerState = bannerState;
    }

    public int getBannerState() {
        return bannerState;
    }
}
