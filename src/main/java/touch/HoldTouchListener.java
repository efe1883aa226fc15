/*
 * Turns touches into hooks that subclasses override. onTouch first calls the phase hooks, then
 * passes the same event to a GestureDetector, whose long-press and fling callbacks call onHold and
 * the swipe hooks. The gesture flag links the two: it is reset on each down, set by a hold or
 * swipe, and read on the up.
 */
package touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a token into gestures: press, move, release, cancel, hold (long press) and swipes. A screen
 * overrides the gestures it uses.
 */
public class HoldTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100;

    private final GestureDetector detector;

    /** Whether the touch under way has become a hold or a swipe. */
    private boolean gesture;

    public HoldTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector following this touch. A non-clickable
                // view also hands back this true, so it keeps getting the rest of the touch.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                gesture = true;
                onHold();
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // The detector can report a fling without its starting event, and then no swipe is
                // reported.
                if (start == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                // Sideways wins only when it beats vertical and passes 100 px. dx -150, dy 40
                // gives a swipe left; dx 150, dy -160 fails that test and gives a swipe up.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE) {
                    gesture = true;
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                if (Math.abs(dy) > SWIPE_DISTANCE) {
                    gesture = true;
                    if (dy > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The flag is reset on each new touch, so an earlier hold does not cancel this
                // one's tap.
                gesture = false;
                onDown();
                onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                onRelease();
                break;
            case MotionEvent.ACTION_CANCEL:
                onCancel();
                break;
            default:
                break;
        }
        // The detector runs after the phase hooks, so a swipe on the up fires after onTouchUp and
        // onRelease, and the gesture flag is up to date before the check below.
        boolean handled = detector.onTouchEvent(event);
        if (!view.isClickable()) {
            return handled;
        }
        // A clickable view sees the touch itself, for its press and its tap; a hold or a swipe ends as no tap.
        if (gesture && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The view gets a copy of the up turned into a cancel, so its press state clears
            // without a click. Returning true keeps the real up from reaching it. Otherwise false
            // lets the view handle the touch itself.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            view.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    public void onDown() {
    }

    public void onTouchDown() {
    }

    public void onTouchMove() {
    }

    public void onTouchUp() {
    }

    public void onRelease() {
    }

    public void onCancel() {
    }

    public void onHold() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
