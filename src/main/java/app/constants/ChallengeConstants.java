/*
 * Holds three string labels: Challenge, initial and rotate.
 */
package app.constants;

public interface ChallengeConstants {

  String CHALLENGE = "Challenge";

  String INITIAL = "initial";

  String ROTATE = "rotate";

}
