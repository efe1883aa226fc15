package app.callback;

import android.content.Context;

import model.Attestation;

/**
 * Adapter with empty implementations of the deprecated callback interfaces.
 */
public abstract class LegacyCallbackAdapter
    extends LegacyBaseListener
    implements LegacyCompletionListener {
  /**
   * Always true here; subclasses that need to switch the adapter off override this.
   */
  public boolean isEnabled() {
    return true;
  }

  /**
   * Empty on purpose, so subclasses override only the callbacks they use.
   */
  @Override
  public void onComplete(Context context, Attestation attestation) {
    /* no-op */
  }
}
