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

    public HoldTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onHold();
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                if (start == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                if (Math.abs(dy) > SWIPE_DISTANCE) {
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
        return detector.onTouchEvent(event);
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
