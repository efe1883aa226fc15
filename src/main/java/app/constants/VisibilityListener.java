package app.constants;

/**
 * Lets a holder show or hide a view without depending on its type.
 */
public interface VisibilityListener  {
  /**
   * @param visible the new state
   */
  void setVisible(boolean visible);
}
