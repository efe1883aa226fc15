/*
 * Drives scan to pay through the camera path after a ₹ 500 load beside a payee wallet. It grants
 * camera permission, opens the scan fragment from the dashboard's scan link, and builds a 400 by
 * 400 QR code of the payee's address URI. It then hands that code as one luminance frame to the
 * analysis bound to the camera provider. Paying the payee and checking its balance are shared with
 * the gallery test through payTheScannedPayee.
 */
package org.elnenor.token.sendtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's Scan to pay: the camera sees the payee's QR code, then the send. */
@RunWith(RobolectricTestRunner.class)
public class ScanToPayCameraTest {

    @Test
    public void aCameraFrameOfTheWalletsQrCodePaysIt() throws Exception {
        MainActivity activity = SendTokenTest.loadBesidePayee();
        // The permission is granted before the scan link is pressed, so the scan fragment finds it
        // already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.ll_dashboard_scan).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SCAN_QR_CODE_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();

        BitMatrix code = new QRCodeWriter().encode(AppUtils.getInstance().buildQrUri(activity, "Ravi Iyer",
                SendTokenTest.payee.address + "@tokenpsp", ""), BarcodeFormat.QR_CODE, 400, 400);
        // One luminance byte per pixel in row-major order: index i is column i % 400 and row i /
        // 400, so i = 401 is x 1, y 1.
        byte[] frame = new byte[400 * 400];
        for (int i = 0; i < frame.length; i++) {
            // Set modules become 0 (dark) and unset ones 255 (light), as the unsigned luminance a
            // camera frame would carry.
            frame[i] = code.get(i % 400, i / 400) ? 0 : (byte) 255;
        }
        // The frame goes to the analysis that is bound to the camera provider. close does nothing,
        // since the frame holds no buffer to release.
        ProcessCameraProvider.getInstance(activity).get().getBoundAnalysis().deliver(new ImageProxy() {
            public int getWidth() { return 400; }
            public int getHeight() { return 400; }
            public byte[] getLuminance() { return frame; }
            public void close() { }
        });
        ScanToPayTest.payTheScannedPayee(activity, "80");
    }
}
