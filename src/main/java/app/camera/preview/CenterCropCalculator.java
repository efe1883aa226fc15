package app.camera.preview;

import android.graphics.Rect;
import android.util.Log;

import f4.l_2;

// Scales the preview so that it covers the whole viewfinder, cropping what lies outside
public class CenterCropCalculator extends SizeCalculator {
  private static final String TAG = "g";

  @Override
  public float computeScore(l_2 preview, l_2 viewfinder) {
    if (preview.c <= 0 || preview.d <= 0) {
      return 0f;
    }
    // Scale to cover the viewfinder
    l_2 scaledPreview = preview.c(viewfinder);
    // Ratio of the scaled c to the original c, i.e. the scaling factor applied to the preview.
    float scaleX = (1f * scaledPreview.c) / preview.c;

    // Penalize the scaling factor for being bigger than 1
    if (scaleX > 1f) {
      scaleX = (float) Math.pow(1f / scaleX, 1.1);
    }

    // Penalize for being far away from the target
    float diffX = (1f * scaledPreview.c) / viewfinder.c
        + (1f * scaledPreview.d) / viewfinder.d;
    // Inverse square of the summed ratios. An exact cover gives 1 + 1 = 2, so the factor is 1/4;
    // larger overflow lowers it.
    diffX = 1f / diffX / diffX;

    return diffX * scaleX;
  }

  @Override
  public Rect computeFramingRect(l_2 preview, l_2 viewfinder) {
    l_2 scaledPreview = preview.c(viewfinder);
    Log.i(TAG, "Preview: " + preview + "; Scaled: " + scaledPreview + "; Want: " + viewfinder);

    // Half of the overflow on each axis centres the crop. For example, a scaled c of 1200 against
    // 1000 gives dx 100, so the rect spans -100 to 1100.
    int dx = (scaledPreview.c - viewfinder.c) / 2;
    int dy = (scaledPreview.d - viewfinder.d) / 2;

    return new Rect(-dx, -dy, scaledPreview.c - dx, scaledPreview.d - dy);
  }
}
