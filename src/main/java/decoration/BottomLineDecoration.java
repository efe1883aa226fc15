/*
 * Each divider starts at a row's bottom edge, is as tall as the drawable's intrinsic height, and
 * spans the list's width inside its left and right padding.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line under every row of a list but the last.
 */
public class BottomLineDecoration extends RecyclerView.ItemDecoration {

    private final Drawable line;

    public BottomLineDecoration(Drawable line) {
        this.line = line;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A null drawable turns the decoration off instead of failing.
        if (line == null) {
            return;
        }
        // Stopping at childCount - 1 skips the last attached child: with three visible rows, lines
        // go under rows 0 and 1 only.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            line.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + line.getIntrinsicHeight());
            line.draw(canvas);
        }
    }
}
