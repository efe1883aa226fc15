/*
 * Tests paying a payee whose QR code is picked as a picture from the gallery, after a ₹ 500 load
 * beside that payee. It opens the scan fragment from the floating scan button and registers a PNG
 * of the payee's code with the shadow content resolver under a media URI. It then answers the
 * gallery pick intent with that URI. payTheScannedPayee confirms the payee sheet, sends the amount
 * with the wallet PIN, and checks the payee's balance at the server; the camera test reuses it.
 * Native graphics mode lets png draw and compress a real bitmap.
 */
package org.elnenor.token.sendtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.elnenor.token.sendtoken.SendTokenTest.sendAmount;
import static org.elnenor.token.sendtoken.SendTokenTest.text;
import static org.elnenor.token.sendtoken.SendTokenTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import walletserver.WalletServer;

/** The dashboard's scan button: a picture of the payee's QR code picked from the gallery, then the send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanToPayTest {

    @Test
    public void aPictureOfTheWalletsQrCodeFromTheGalleryPaysIt() throws Exception {
        MainActivity activity = SendTokenTest.loadBesidePayee();
        WalletServer.Wallet payee = SendTokenTest.payee;

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.fa_btn_scan_qr).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SCAN_QR_CODE_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();

        // The device's gallery holds the picture of the payee's code, as the app draws codes for its wallets.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The stream is registered before the pick, so when the app opens the returned URI it
        // reads these PNG bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(
                png(AppUtils.getInstance().buildQrUri(activity, "Ravi Iyer", payee.address + "@tokenpsp", ""))));
        // Earlier started activities are cleared, so the next one read is the pick that the upload
        // button launches.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_upload_from_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answering the pick with RESULT_OK and the picture's URI as data delivers it to the
        // activity as if the user had chosen that picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        payTheScannedPayee(activity, "120");
    }

    /** The scanned payee's sheet, its Send, then the amount paid with the wallet PIN: the payee holds it. */
    static void payTheScannedPayee(MainActivity activity, String amount) throws Exception {
        // The payee sheet counts as shown only once the latest dialog is showing and holds its
        // send button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_recovery_code_send_request) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_recovery_code_send_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        sendAmount(activity, amount);
        assertTrue(text(activity, R.id.tv_send_token_transaction_status).contains("successfully"));
        // compareTo is used rather than equals, so scale does not matter: "120" and 120.00 compare
        // equal. The payee's total at the server after the send must match the amount.
        assertEquals(0, new BigDecimal(amount).compareTo(total(SendTokenTest.payee)));
    }

    /**
     * Draws the QR matrix of the payload pixel by pixel into a 400 by 400 ARGB bitmap, black where
     * a module is set and white elsewhere, and returns it as PNG bytes. The quality argument of
     * 100 has no effect for the lossless PNG format.
     */
    private static byte[] png(String payload) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
