package app.camera.preview;

import com.journeyapps.barcodescanner.SourceData;

/**
 * Reports a preview outcome, either an SourceData through onResult or the exception through onError.
 */
public interface PreviewCallback {

  void onResult(SourceData result);

  void onError(Exception error);

}
