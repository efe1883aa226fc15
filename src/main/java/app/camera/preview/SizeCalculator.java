package app.camera.preview;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SizeCalculator {
  private static final String TAG = "l";

  public List<Size> sortByPreference(List<Size> previews, final Size viewfinder) {
    if (viewfinder == null) {
      return previews;
    }
    // Sorts the caller's list in place. The comparator swaps its operands so that the highest
    // score comes first.
    Collections.sort(previews, new Comparator<Size>() {
      @Override
      public int compare(Size preview1, Size preview2) {
        // Both scores are recomputed on every comparison, so computeScore must give the same value
        // for the same input.
        float score1 = computeScore(preview1, viewfinder);
        float score2 = computeScore(preview2, viewfinder);

        return Float.compare(score2, score1);
      }
    });

    return previews;
  }

  // Computes a score for a preview size.
  // Higher scores are better; previews with zero or negative dimensions score 0.
  public abstract float computeScore(Size preview, Size viewfinder);

  // Computes the rectangle the preview is drawn in, relative to the viewfinder.
  public abstract Rect computeFramingRect(Size preview, Size viewfinder);

  public Size chooseBest(List<Size> previews, Size viewfinderSize) {

    List<Size> sorted = sortByPreference(previews, viewfinderSize);

    Log.i(TAG, "Viewfinder size: " + viewfinderSize);
    Log.i(TAG, "Preview in order of preference: " + sorted);

    // Throws on an empty list. With a null viewfinder, no sorting happens and the first entry as
    // given is returned.
    return sorted.get(0);
  }
}
