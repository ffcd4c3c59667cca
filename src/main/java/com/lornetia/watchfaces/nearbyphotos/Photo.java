package com.lornetia.watchfaces.nearbyphotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A photo shown on the watch: a nearby one from the phone's batch (its asset), or a starred one
 * loaded from the watch's storage (its bitmap). A starred photo is saved in the app's files under
 * its id: the image, and its location text beside it.
 */
public class Photo {

    private static final String TAG = "Photo";
    private static final String IMAGE_SUFFIX = ".png";
    private static final String LOCATION_SUFFIX = ".txt";

    private static Context sContext;

    /**
     * Ids of the saved photos not yet handed out since the last reset.
     */
    private static final List<String> sStarredPhotoIds = new ArrayList<>();
    private static final Random sRandom = new Random();

    public Bitmap bitmap;
    public Asset asset;
    public String locationText;
    private final String mPhotoId;

    public Photo(Asset asset, String locationText, String photoId) {
        this.asset = asset;
        this.locationText = locationText;
        mPhotoId = photoId;
    }

    private Photo(Bitmap bitmap, String locationText, String photoId) {
        this.bitmap = bitmap;
        this.locationText = locationText;
        mPhotoId = photoId;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        reset();
    }

    /**
     * Fills the pool with every saved photo, so each can be handed out once more.
     */
    public static void reset() {
        sStarredPhotoIds.clear();
        for (String fileName : sContext.fileList()) {
            if (fileName.endsWith(IMAGE_SUFFIX)) {
                sStarredPhotoIds.add(
                        fileName.substring(0, fileName.length() - IMAGE_SUFFIX.length()));
            }
        }
    }

    public static boolean atLeastOneStarred() {
        return !sStarredPhotoIds.isEmpty();
    }

    /**
     * Takes a saved photo from the pool, with its bitmap loaded.
     */
    public static Photo retrieveStarredPhoto(Context context) {
        String photoId = sStarredPhotoIds.remove(sRandom.nextInt(sStarredPhotoIds.size()));
        String locationText = null;
        try {
            locationText = new String(Files.readAllBytes(
                    file(context, photoId, LOCATION_SUFFIX).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "Unable to read the location of " + photoId, e);
        }
        return new Photo(
                BitmapFactory.decodeFile(file(context, photoId, IMAGE_SUFFIX).getPath()),
                locationText, photoId);
    }

    private static File file(Context context, String photoId, String suffix) {
        return new File(context.getFilesDir(), photoId + suffix);
    }

    public boolean isStarred() {
        return file(sContext, mPhotoId, IMAGE_SUFFIX).exists();
    }

    /**
     * Saves the photo's image and location text on the watch.
     */
    public void writeToFile(GoogleApiClient googleApiClient) {
        if (bitmap == null) {
            // The asset is read through a callback, because the watch's main thread must not block.
            Wearable.DataApi.getFdForAsset(googleApiClient, asset)
                    .setResultCallback(new ResultCallback<DataApi.GetFdForAssetResult>() {
                        @Override
                        public void onResult(DataApi.GetFdForAssetResult getFdForAssetResult) {
                            InputStream in = getFdForAssetResult.getInputStream();
                            if (in == null) {
                                Log.w(TAG, "Unable to save " + Photo.this
                                        + ": its asset is unknown.");
                            } else {
                                save(in);
                            }
                        }
                    });
        } else {
            save(null);
        }
    }

    /**
     * Saves the loaded bitmap, else the asset's stream, and the location text.
     */
    private void save(InputStream in) {
        try {
            if (bitmap != null) {
                try (FileOutputStream out =
                             new FileOutputStream(file(sContext, mPhotoId, IMAGE_SUFFIX))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                try (in) {
                    Files.copy(in, file(sContext, mPhotoId, IMAGE_SUFFIX).toPath());
                }
            }
            Files.write(file(sContext, mPhotoId, LOCATION_SUFFIX).toPath(),
                    String.valueOf(locationText).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Unable to save " + this, e);
        }
    }

    public void deleteFromStorage() {
        file(sContext, mPhotoId, IMAGE_SUFFIX).delete();
        file(sContext, mPhotoId, LOCATION_SUFFIX).delete();
        sStarredPhotoIds.remove(mPhotoId);
    }

    @Override
    public String toString() {
        return "Photo " + mPhotoId + " (" + locationText + ")";
    }
}
