/*
 * Carries one action's click position, action name and icon name, set by the constructor and read
 * through getters; there are no setters, though code in the same package can still assign the
 * fields.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

public class OrderDetailsActionInfo {

    int clickPosition;
    String actionName;
    String iconName;

    public int getClickPosition() {
        return clickPosition;
    }

    public String getActionName() {
        return actionName;
    }

    public String getIconName() {
        return iconName;
    }

    public OrderDetailsActionInfo(int clickPosition, String actionName, String iconName) {
        this.clickPosition = clickPosition;
        this.actionName = actionName;
        this.iconName = iconName;
    }
}
