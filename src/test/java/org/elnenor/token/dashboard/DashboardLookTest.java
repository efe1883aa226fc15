/*
 * The test onboards a new user, reveals the balance, and draws the whole decor view into a bitmap
 * with native graphics. For each of four views, the ratio between the lightest and darkest pixel
 * inside that view's rectangle must be at least 3. The ratio follows (L1 + 0.05) / (L2 + 0.05), so
 * a view drawn in one flat colour scores 1 and fails.
 */
package org.elnenor.token.dashboard;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The dashboard as drawn: its white name, address, eye and balance stand out from the background behind them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardLookTest {

    @Test
    public void theNameAddressEyeAndBalanceShowOnTheWindowBackground() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        // The balance text stays empty until the eye is tapped, so waitFor polls until a value
        // appears.
        activity.findViewById(R.id.iv_current_balance_eye).performClick();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_current_balance_value)).getText().length() > 0);
        // Idling before drawing lets pending layout and invalidation work finish, so the bitmap
        // shows the final screen.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on the decor view already
        // being laid out.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        for (int id : new int[] {R.id.tv_dashboard_title, R.id.tv_dashboard_wallet_address,
                R.id.iv_current_balance_eye, R.id.tv_current_balance_value}) {
            // The view's resource entry name is the assertion message, so a failure names the view
            // that lacks contrast.
            assertTrue(activity.getResources().getResourceEntryName(id), contrast(screen, activity.findViewById(id)) >= 3);
        }
    }

    /** The contrast ratio of the lightest and the darkest pixel where a view is drawn. */
    private static double contrast(Bitmap screen, View view) {
        // Window coordinates index the bitmap directly, because the bitmap is the decor view drawn
        // from its origin.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starting at the opposite ends of the 0–1 luminance range lets the first pixel set both
        // bounds.
        double darkest = 1;
        double lightest = 0;
        for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                double luminance = Color.luminance(screen.getPixel(x, y));
                darkest = Math.min(darkest, luminance);
                lightest = Math.max(lightest, luminance);
            }
        }
        // Example: white (1.0) on black (0.0) gives 1.05 / 0.05 = 21, and 0.2 on black gives 0.25
        // / 0.05 = 5. A zero-sized view never enters the loops and scores 0.05 / 1.05, which
        // fails.
        return (lightest + 0.05) / (darkest + 0.05);
    }
}
