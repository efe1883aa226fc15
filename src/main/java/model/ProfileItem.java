/*
 * Holds a read-only profile row: the title, subtitle and icon are set once in the constructor and
 * are only read after that.
 */
package model;

/**
 * A row of the profile screen: title, subtitle and icon.
 */
public class ProfileItem {
    private final String title;
    private final String subtitle;
    /**
     * An Android resource id, not a drawable, so the row's view must resolve it.
     */
    private final int iconRes;

    public ProfileItem(String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }
}
