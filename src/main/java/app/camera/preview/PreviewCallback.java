package app.camera.preview;

import f4.m_2;

/**
 * Reports a preview outcome, either an m_2 through onResult or the exception through onError.
 */
public interface PreviewCallback {

  void onResult(m_2 result);

  void onError(Exception error);

}
