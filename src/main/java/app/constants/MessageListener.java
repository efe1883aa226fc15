/*
 * A single-method callback that receives message text tagged with an int id.
 */
package app.constants;

public interface MessageListener {

  void onMessage(int id, String message);

}
