// Shell: completed by issue 12
package com.zalviren.carbon.provider.enums;

public enum ReminderOption {
    ;

    public Integer getValue() {
        return null;
    }
}
