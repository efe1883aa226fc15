package app.camera.preview;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

// Scales the preview so that it covers the whole viewfinder, cropping what lies outside
public class CenterCropCalculator extends SizeCalculator {
  private static final String TAG = "g";

  @Override
  public float computeScore(Size preview, Size viewfinder) {
    if (preview.width <= 0 || preview.height <= 0) {
      return 0f;
    }
    // Scale to cover the viewfinder
    Size scaledPreview = preview.scaleCrop(viewfinder);
    // Ratio of the scaled c to the original c, i.e. the scaling factor applied to the preview.
    float scaleX = (1f * scaledPreview.width) / preview.width;

    // Penalize the scaling factor for being bigger than 1
    if (scaleX > 1f) {
      scaleX = (float) Math.pow(1f / scaleX, 1.1);
    }

    // Penalize for being far away from the target
    float diffX = (1f * scaledPreview.width) / viewfinder.width
        + (1f * scaledPreview.height) / viewfinder.height;
    // Inverse square of the summed ratios. An exact cover gives 1 + 1 = 2, so the factor is 1/4;
    // larger overflow lowers it.
    diffX = 1f / diffX / diffX;

    return diffX * scaleX;
  }

  @Override
  public Rect computeFramingRect(Size preview, Size viewfinder) {
    Size scaledPreview = preview.scaleCrop(viewfinder);
    Log.i(TAG, "Preview: " + preview + "; Scaled: " + scaledPreview + "; Want: " + viewfinder);

    // Half of the overflow on each axis centres the crop. For example, a scaled c of 1200 against
    // 1000 gives dx 100, so the rect spans -100 to 1100.
    int dx = (scaledPreview.width - viewfinder.width) / 2;
    int dy = (scaledPreview.height - viewfinder.height) / 2;

    return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
  }
}
