/*
 * A callback with separate no-argument methods for success and for failure.
 */
package app.constants;

public interface ResultCallback {

  void onSuccess();
  void onFailure();

}
