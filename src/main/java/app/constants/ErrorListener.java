/*
 * A single-method callback that receives error text tagged with an int id.
 */
package app.constants;

public interface ErrorListener {

  void onError(int id, String error);

}
