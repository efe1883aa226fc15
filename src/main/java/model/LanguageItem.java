package model;

/**
 * A language the app can be shown in.
 */
public class LanguageItem {
    /**
     * The label is null until setLabel is called.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
