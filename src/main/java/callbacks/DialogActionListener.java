package callbacks;

/**
 * Told which button of a PopupManager popup was pressed.
 */
public interface DialogActionListener {

    /**
     * The positive button's press; the negative button's press goes to onNegativeClick.
     */
    void onPositiveClick();

    void onNegativeClick();
}
