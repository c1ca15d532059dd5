/*
 * Holds one topic's code, display name and tick; code and name are set once in the constructor,
 * and only the tick can change afterwards, through setSelected.
 */
package com.norderen.a855market;

/**
 * A topic of push messages that the user can tick in actNotification.
 */
public class NotificationTopic {
    private String code;
    private String name;
    private boolean selected;

    public NotificationTopic(String code, String name, boolean selected) {
        this.code = code;
        this.name = name;
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
