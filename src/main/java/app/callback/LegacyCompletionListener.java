package app.callback;

import android.content.Context;

import model.Attestation;

/**
 * Callback that receives an attestation result.
 */
@Deprecated
public interface LegacyCompletionListener {
  /**
   * @param context - the current context
   * @param attestation - the result of the attestation
   */
  void onComplete(Context context, Attestation attestation);
}
