package com.zalviren.carbon.provider.enums;

import androidx.annotation.Nullable;

/**
 * How long before a session its reminder comes, in minutes; NO_REMINDER is none.
 */
public enum ReminderOption {
    NO_REMINDER(0),
    FIVE_MINUTES(5),
    FIFTEEN_MINUTES(15),
    THIRTY_MINUTES(30),
    ONE_HOUR(60);

    private final int value;

    ReminderOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The option of those minutes; null for none or an unknown value.
     */
    @Nullable
    public static ReminderOption fromInt(@Nullable Integer minutes) {
        if (minutes != null) {
            for (ReminderOption option : values()) {
                if (option.value == minutes) {
                    return option;
                }
            }
        }
        return null;
    }
}
