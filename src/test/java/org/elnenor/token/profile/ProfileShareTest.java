/*
 * Checks that Share on the profile screen sends an image whose QR code holds the user's VPA. The
 * share intent is read from the started chooser's EXTRA_INTENT, its EXTRA_STREAM URI is opened
 * through the content resolver, and the bitmap is decoded with ReceiveQrTest.decode. Native
 * graphics mode gives the bitmap real pixels to decode.
 */
package org.elnenor.token.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.receiveToken.ReceiveQrTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The profile's Share: a picture of the user's QR code, shared through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a phone's screen: the picture is drawn through a view's drawing cache
public class ProfileShareTest {

    @Test
    public void shareSendsAPictureOfTheUsersQrCode() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        // app_name is passed as a title that no profile row carries, so this only opens the
        // profile screen.
        LinkedAccountTest.openProfileRow(activity, R.string.app_name); // the profile alone
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.btn_profile_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The started activity is a chooser, so the ACTION_SEND intent itself is nested in its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String payload = ReceiveQrTest.decode(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(picture)));
        assertTrue(payload, payload.contains(PreferenceStore.getInstance(activity).getString("USER_VPA", "")));
    }
}
