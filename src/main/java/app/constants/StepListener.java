/*
 * A single-method callback that receives an int step number.
 */
package app.constants;

public interface StepListener {

  void onStep(int step);

}
