package app.camera.preview;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * Custom size calculator that distorts the viewfinder to utilize the entire frame.
 */
public class StretchCalculator extends SizeCalculator {
  /**
   * Calculates the position and scaling of the camera preview.
   * <p/>
   * Distorts the preview to match the viewfinder size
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

    // Scale to width
    float x = (1f * preview.width) / viewfinder.width;
    // Scale to height
    float y = (1f * preview.height) / viewfinder.height;

    // Treat this as symmetric, so the score is highest when it's closest to 1
    x = invertIfBelowOne(x);
    y = invertIfBelowOne(y);

    // penalize for changing the aspect ratio
    float aspectScale = preview.width * 1f / preview.height / (viewfinder.width * 1f / viewfinder.height);
    aspectScale = invertIfBelowOne(aspectScale);

    // Cube of the aspect mismatch. For example, 4:3 on 16:9 gives 1.33 after inversion and a
    // factor of about 0.42.
    aspectScale = 1f / aspectScale / aspectScale / aspectScale;

    // Every term is at least 1 after inversion, so the score never exceeds 1 and reaches 1 only
    // when the sizes match exactly.
    return 1f / x / y * aspectScale;
  }

  @Override
  public Rect computeFramingRect(Size preview, Size viewfinder) {
    // Always the whole viewfinder, regardless of the preview size.
    return new Rect(0, 0, viewfinder.width, viewfinder.height);
  }

  /**
   * Maps r and 1/r to the same value, so halving and doubling are penalized alike.
   */
  private static float invertIfBelowOne(float x) {
    if (x < 1f) {
      return 1f / x;
    } else {
      return x;
    }
  }
}
