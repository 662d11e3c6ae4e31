package com.zalviren.carbon.model.amazon;

/**
 * An audio language of the Amazon player, as listed in its settings.
 */
public class PlayerLanguage {

    private final String visibleLanguage;
    private final boolean selected;

    public PlayerLanguage(String visibleLanguage, boolean selected) {
        this.visibleLanguage = visibleLanguage;
        this.selected = selected;
    }

    public String getVisibleLanguage() {
        return visibleLanguage;
    }

    public boolean isSelected() {
        return selected;
    }
}
