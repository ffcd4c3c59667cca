// Stand-in for Google Play Services' Mobile Vision API (Play Services can't run here; see README).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * An image to be searched.
 */
public class Frame {

    final Bitmap mBitmap;

    private Frame(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static class Builder {
        private Bitmap mBitmap;

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public Frame build() {
            return new Frame(mBitmap);
        }
    }
}
