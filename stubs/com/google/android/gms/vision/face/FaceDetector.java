// Stand-in for Google Play Services' Mobile Vision API (Play Services can't run here; see README).
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

/**
 * A face detector without its model, which can't be had here: it is not operational and finds no
 * faces, as the real one does until its model has been downloaded.
 */
public class FaceDetector {

    public boolean isOperational() {
        return false;
    }

    public SparseArray<Face> detect(Frame frame) {
        return new SparseArray<>();
    }

    /** No model was loaded, so there is nothing to free. */
    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** Tracking follows faces across frames; with no model there is nothing to follow. */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
