package app.camera.preview;

import android.graphics.Rect;

import f4.l_2;

import java.util.List;

/**
 * Picks a preview size and framing rect for the viewfinder using the current calculator, which is
 * FitInsideCalculator by default.
 */
public class PreviewSizeSelector {
  private boolean fallbackEnabled = false;
  private int cameraOrientation;
  private l_2 viewfinderSize;
  private SizeCalculator calculator = new FitInsideCalculator();

  public PreviewSizeSelector(int cameraOrientation, l_2 viewfinderSize) {
    this.cameraOrientation = cameraOrientation;
    this.viewfinderSize = viewfinderSize;
  }

  /**
   * Throws on an empty list, because chooseBest returns the first sorted entry. The caller's list
   * is reordered in place.
   */
  public l_2 selectPreview(List<l_2> previews, boolean rotate) {
    l_2 targetSize = getTargetSize(rotate);
    return calculator.chooseBest(previews, targetSize);
  }

  public l_2 getTargetSize(boolean rotate) {
    l_2 targetSize;
    // With no viewfinder size, chooseBest skips sorting and returns the first preview as given.
    if (viewfinderSize == null) {
      return null;
    } else if (rotate) {
      targetSize = viewfinderSize.b();
    } else {
      targetSize = viewfinderSize;
    }
    return targetSize;
  }

  public int getCameraOrientation() {
    return cameraOrientation;
  }

  public Rect getPreviewRect(l_2 preview) {
    // Always uses the unrotated viewfinder size, whatever rotate was passed to selectPreview.
    return calculator.computeFramingRect(preview, viewfinderSize);
  }

  /**
   * Replaces the calculator used to choose and place the preview.
   */
  public void setCalculator(SizeCalculator calculator) {
    this.calculator = calculator;
  }
}
