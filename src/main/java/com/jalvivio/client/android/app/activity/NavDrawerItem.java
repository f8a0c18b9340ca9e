package com.jalvivio.client.android.app.activity;

/**
 * One row of the side drawer: the label shown (index 1 of a drawermenuitem_N array), its
 * subtitle (index 9) and the action key (index 2) that DrawerActivity acts on.
 */
public class NavDrawerItem extends ListItem {
    private final String subTitle;
    private final String menuLabel;

    public NavDrawerItem(String title, String subTitle, String menuLabel) {
        // Nulls become empty strings, so callers can compare and test these without null checks.
        super(title == null ? "" : title);
        this.subTitle = subTitle == null ? "" : subTitle;
        this.menuLabel = menuLabel == null ? "" : menuLabel;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMenuLabel() {
        return menuLabel;
    }
}
