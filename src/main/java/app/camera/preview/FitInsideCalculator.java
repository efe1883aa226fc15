package app.camera.preview;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

/**
 * Same shape as CenterCropCalculator, but it scales with d(viewfinder) and penalizes leftover area
 * with a cube instead of a square.
 */
public class FitInsideCalculator extends SizeCalculator {
  private static final String TAG = "i";

  /**
   * Calculates the position and scaling of the camera preview.
   * <p/>
   * Makes the preview as large as possible while being fully inside the container.
   *
   * @param preview    The size of the camera preview.
   * @param viewfinder The size of the viewfinder.
   * @return a Score of how good the preview fits, with 0 being the worst.
   */
  @Override
  public float computeScore(Size preview, Size viewfinder) {
    if (preview.width <= 0 || preview.height <= 0) {
      return 0f;
    }
    // Fit in width
    Size scaledPreview = preview.scaleFit(viewfinder);
    // This is the minimal scaling of the preview to fit into view.
    // Scaling higher than 1 means that the preview won't fit.
    float scaleX = (1f * scaledPreview.width) / preview.width;

    // Penalize the scaling factor for being bigger than 1
    if (scaleX > 1f) {
      // For example, a factor of 2 becomes 0.5^1.1, about 0.47, so enlarging the preview always
      // lowers the score.
      scaleX = (float) Math.pow(1f / scaleX, 1.1);
    }

    // Penalize for the part of the viewfinder the preview leaves empty
    float diffX = (1f * viewfinder.width) / scaledPreview.width
        * ((1f * viewfinder.height) / scaledPreview.height);
    // Cube of the inverse area ratio. A preview covering half the viewfinder gives a ratio of 2
    // and a factor of 1/8, while an exact fit gives 1.
    diffX = 1f / diffX / diffX / diffX;

    return diffX * scaleX;
  }

  @Override
  public Rect computeFramingRect(Size preview, Size viewfinder) {
    Size scaledPreview = preview.scaleFit(viewfinder);
    Log.i(TAG, "Preview: " + preview + "; Scaled: " + scaledPreview + "; Want: " + viewfinder);

    // When the scaled preview is smaller, dx and dy are negative and the rect is inset by half the
    // leftover on each side. For example, 800 in 1000 spans 100 to 900. Integer division drops an
    // odd pixel.
    int dx = (scaledPreview.width - viewfinder.width) / 2;
    int dy = (scaledPreview.height - viewfinder.height) / 2;

    return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
  }
}
