package app.callback;

import android.content.Context;

import model.EventDetails;
import com.bumptech.glide.Glide;

/**
 * Listener for events.
 *
 * @see #onEvent
 */
@Deprecated
public interface LegacyEventListener {
  /**
   * @param context - the current context
   * @param manager - the request manager
   * @param eventDetails - details of the event
   */
  void onEvent(Context context, ImageRequestManager manager, EventDetails eventDetails);
}
