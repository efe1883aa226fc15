/*
 * A callback that receives an int id and whether that item is now on.
 */
package app.constants;

public interface ToggleListener {

  void onToggle(int id, boolean on);

}
