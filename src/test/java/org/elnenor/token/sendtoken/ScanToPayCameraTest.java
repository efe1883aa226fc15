package org.elnenor.token.sendtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.elnenor.token.sendtoken.SendTokenTest.sendAmount;
import static org.elnenor.token.sendtoken.SendTokenTest.text;
import static org.elnenor.token.sendtoken.SendTokenTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** The dashboard's Scan to pay: the camera sees the payee's QR code, then the send. */
@RunWith(RobolectricTestRunner.class)
public class ScanToPayCameraTest {

    @Test
    public void aCameraFrameOfTheWalletsQrCodePaysIt() throws Exception {
        MainActivity activity = SendTokenTest.loadBesidePayee();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.ll_dashboard_scan).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SCAN_QR_CODE_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();

        BitMatrix code = new QRCodeWriter().encode(AppUtils.getInstance().buildQrUri(activity, "Ravi Iyer",
                SendTokenTest.payee.address + "@tokenpsp", ""), BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[400 * 400];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = code.get(i % 400, i / 400) ? 0 : (byte) 255;
        }
        ProcessCameraProvider.getInstance(activity).get().getBoundAnalysis().deliver(new ImageProxy() {
            public int getWidth() { return 400; }
            public int getHeight() { return 400; }
            public byte[] getLuminance() { return frame; }
            public void close() { }
        });
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_recovery_code_send_request) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_recovery_code_send_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        sendAmount(activity, "80");
        assertTrue(text(activity, R.id.tv_send_token_transaction_status).contains("successfully"));
        assertEquals(0, new BigDecimal("80").compareTo(total(SendTokenTest.payee)));
    }
}
