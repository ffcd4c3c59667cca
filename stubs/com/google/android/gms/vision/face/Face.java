// Stand-in for Google Play Services' Mobile Vision API (Play Services can't run here; see README).
package com.google.android.gms.vision.face;

/**
 * A face found in a frame. No face model can be had here, so none is ever found.
 */
public class Face {
}
