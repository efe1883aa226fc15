/*
 * Stand-in for CameraX (a device API, not served here): the frame-analysis use case. The host hands frames in
 * through deliver(), as a device's camera would.
 */
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public class ImageAnalysis {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void deliver(ImageProxy frame) {
        if (analyzer != null) {
            executor.execute(() -> analyzer.analyze(frame));
        }
    }

    public static class Builder {
        /**
         * Ignored here; CameraX sizes frames and drops stale ones by these.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setImageQueueDepth(int depth) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
