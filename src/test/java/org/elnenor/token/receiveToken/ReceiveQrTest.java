/*
 * Checks the Receive screen's QR code: for 250 the generated image decodes to a payload holding
 * the wallet address and am=250.00, and for 20000 no code is shown and a popup gives the
 * amount-exceeded message. decode turns any Bitmap into the QR text with zxing and is also used by
 * ProfileShareTest. Native graphics mode gives the ImageView's bitmap real pixels to read.
 */
package org.elnenor.token.receiveToken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Receive: a QR code for an amount within the bounds, which decodes to the user's address and the amount. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveQrTest {

    @Test
    public void theQrCodeCarriesTheAddressAndAmountAndAnAmountOutOfBoundsIsRefused() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        activity.findViewById(R.id.ll_dashboard_quicklinks_receive).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_generate_qr) != null);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.et_amount)).setText("250");
        activity.findViewById(R.id.btn_generate_qr).performClick();
        String payload = decode(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_generated_qr)).getDrawable()).getBitmap());
        String address = PreferenceStore.getInstance(activity).getString("USER_WALLET_ADDRESS", "");
        // The payload doubles as the assertion message, so a failure prints what was decoded; the
        // amount is written with two decimals, so 250 becomes am=250.00.
        assertTrue(payload, payload.contains(address) && payload.contains("am=250.00"));

        ((EditText) activity.findViewById(R.id.et_amount)).setText("20000");
        activity.findViewById(R.id.btn_generate_qr).performClick();
        // The refusal is shown by the QR card being GONE together with a popup message that starts
        // with the exceeded text; the rest of the message is not checked.
        assertEquals(View.GONE, activity.findViewById(R.id.cv_qr).getVisibility());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_message)).getText().toString()
                .startsWith(activity.getString(R.string.collect_amount_exceeded_message)));
    }

    /** What the QR code in a picture says (zxing). */
    public static String decode(Bitmap qr) throws Exception {
        // pixels holds width × height ARGB ints row by row, with the stride equal to the width; a
        // 300 by 300 bitmap fills 90,000 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // RGBLuminanceSource turns the ARGB ints into luminance, HybridBinarizer makes them black
        // and white, and TRY_HARDER makes the reader search harder; if no code is found, decode
        // throws and the calling test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Map.of(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
