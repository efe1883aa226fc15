/*
 * Decodes each camera frame's luminance plane with zxing's MultiFormatReader and tells the
 * listener either the QR text or that nothing was found.
 */
package scanner;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Reads QR codes from camera frames with zxing.
 */
public class QrCodeAnalyzer implements ImageAnalysis.Analyzer {

    private final QrCodeListener listener;

    public QrCodeAnalyzer(QrCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void analyze(ImageProxy image) {
        try {
            // The crop spans the whole frame from its corner (0, 0) and the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(), image.getWidth(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            listener.onQrCodeScanned(result.getText());
        } catch (NotFoundException e) {
            listener.onScanFailed();
        } finally {
            // The frame is closed on every path, including a failed decode; CameraX does not
            // deliver the next frame until the current one is closed.
            image.close();
        }
    }
}
