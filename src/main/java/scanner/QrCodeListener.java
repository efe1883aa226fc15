package scanner;

/**
 * Told what a camera frame held: a QR code's text, or nothing readable.
 */
public interface QrCodeListener {

    void onQrCodeScanned(String data);

    /**
     * Called once for each frame without a readable QR code.
     */
    void onScanFailed();
}
