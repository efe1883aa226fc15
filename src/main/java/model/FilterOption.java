package model;

/**
 * A transaction-history filter: its title and whether it is chosen.
 */
public class FilterOption {
    private final String title;
    /**
     * Only the selection changes; the title is fixed at construction.
     */
    private boolean selected;

    public FilterOption(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
