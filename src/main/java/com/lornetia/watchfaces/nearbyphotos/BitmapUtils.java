/*
 * Downloads an image from a URL and returns a square bitmap of the requested side. It first
 * decodes at a reduced resolution to limit memory, then crops and scales to the exact size.
 */
package com.lornetia.watchfaces.nearbyphotos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Utility methods for resizing bitmaps.
 */
public class BitmapUtils {

    public static Bitmap getResizedBitmap(URL imageUrl, int rectSize) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. That consumes the stream, so the stream is
        // closed and the URL is opened again for the real decode.
        options.inJustDecodeBounds = true;
        InputStream inputStream = imageUrl.openStream();
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 2000x1500 image with rectSize 320 gives halves of 1000 and 750. The loop
        // doubles the sample size to 2 and then 4, and stops because 750/4=187 is not above 320,
        // so the image decodes at 500x375.
        if (height > rectSize || width > rectSize) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both height and width larger than the rect size.
            while ((halfHeight / inSampleSize) > rectSize
                    && (halfWidth / inSampleSize) > rectSize) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        inputStream = imageUrl.openStream();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        // Centre-crops and scales the decoded bitmap to rectSize by rectSize, and recycles the
        // intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, rectSize, rectSize,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
