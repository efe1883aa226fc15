package app.camera.preview;

import android.graphics.Rect;
import android.util.Log;

import f4.l_2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SizeCalculator {
  private static final String TAG = "l";

  public List<l_2> sortByPreference(List<l_2> previews, final l_2 viewfinder) {
    if (viewfinder == null) {
      return previews;
    }
    // Sorts the caller's list in place. The comparator swaps its operands so that the highest
    // score comes first.
    Collections.sort(previews, new Comparator<l_2>() {
      @Override
      public int compare(l_2 preview1, l_2 preview2) {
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
  public abstract float computeScore(l_2 preview, l_2 viewfinder);

  // Computes the rectangle the preview is drawn in, relative to the viewfinder.
  public abstract Rect computeFramingRect(l_2 preview, l_2 viewfinder);

  public l_2 chooseBest(List<l_2> previews, l_2 viewfinderSize) {

    List<l_2> sorted = sortByPreference(previews, viewfinderSize);

    Log.i(TAG, "Viewfinder size: " + viewfinderSize);
    Log.i(TAG, "Preview in order of preference: " + sorted);

    // Throws on an empty list. With a null viewfinder, no sorting happens and the first entry as
    // given is returned.
    return sorted.get(0);
  }
}
