/*
 * Stand-in for the tamper-check SDK's event: the check's flag (0 = the device passed) and its description.
 */
package com.mgs.appsecsdk;

public class CustomMessageEvent {
    private final int flag;
    private final String description;

    public CustomMessageEvent(int flag, String description) {
        this.flag = flag;
        this.description = description;
    }

    public int getFlag() {
        return flag;
    }

    public String getDescription() {
        return description;
    }
}
