package app.callback;

import android.content.Context;

import model.EventDetails;
import com.bumptech.glide.Glide;

/**
 * Base listener with an empty event handler.
 */
public abstract class LegacyBaseListener implements LegacyEventListener {
  /**
   * Empty default so subclasses need not handle every event.
   */
  @Override
  public void onEvent(Context context, ImageRequestManager requestManager, EventDetails details) {
  }
}
