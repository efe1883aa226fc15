/*
 * Picks a camera preview size for a viewfinder and places it, handing both scoring and framing to
 * a SizeCalculator that starts as FitInsideCalculator and can be swapped.
 */
package app.camera.preview;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import java.util.List;

public class PreviewSizeSelector {
  private boolean fallbackEnabled = false;
  private int cameraOrientation;
  private Size viewfinderSize;
  private SizeCalculator calculator = new FitInsideCalculator();

  public PreviewSizeSelector(int cameraOrientation, Size viewfinderSize) {
    this.cameraOrientation = cameraOrientation;
    this.viewfinderSize = viewfinderSize;
  }

  public Size selectPreview(List<Size> previews, boolean rotate) {
    // With no viewfinder size the target is null, so sortByPreference leaves the list in its given
    // order and chooseBest returns its first entry; an empty list makes that get(0) throw.
    Size targetSize = getTargetSize(rotate);
    return calculator.chooseBest(previews, targetSize);
  }

  public Size getTargetSize(boolean rotate) {
    Size targetSize;
    if (viewfinderSize == null) {
      return null;
    } else if (rotate) {
      targetSize = viewfinderSize.rotate();
    } else {
      targetSize = viewfinderSize;
    }
    return targetSize;
  }

  public int getCameraOrientation() {
    return cameraOrientation;
  }

  public Rect getPreviewRect(Size preview) {
    // Frames against the unrotated viewfinder size, whatever rotate value selectPreview was given.
    return calculator.computeFramingRect(preview, viewfinderSize);
  }

  /**
   * Replaces the calculator used to choose and place the preview.
   */
  public void setCalculator(SizeCalculator calculator) {
    this.calculator = calculator;
  }
}
