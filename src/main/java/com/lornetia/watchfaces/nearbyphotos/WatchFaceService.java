/*
 * Runs a watch face that shows photos sent over the Wearable data layer as its background, with a
 * tappable bar of left arrow, star and right arrow near the bottom. The Engine connects a
 * GoogleApiClient in onCreate; each time it connects it registers as a data listener, and on the
 * first connection it asks connected nodes for location updates. onDataChanged appends photos from
 * the nearby-photos data item to mBackgroundPhotos, and the arrows and updateWatchFace move
 * mPhotoIndex through that list, loading the chosen photo's bitmap into mBitmap, which onDraw
 * paints. Stepping past the end sends a request for a new batch and wraps the index to 0. Boolean
 * preferences read through ConfigUtils where they are used switch auto-cycling, the buttons, the
 * location text and grayscale ambient drawing.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.KEY_LOCATION_TEXT;
import static com.example.Constants.KEY_NEARBY_PHOTO;
import static com.example.Constants.KEY_NUM_PHOTOS;
import static com.example.Constants.KEY_PHOTO_ID;
import static com.example.Constants.KEY_PHOTO_LOCATION;
import static com.example.Constants.KEY_USE_STARRED_PHOTO;
import static com.example.Constants.PATH_NEARBY_PHOTOS;
import static com.example.Constants.PATH_REQUEST_LOCATION_UPDATES;
import static com.example.Constants.PATH_RETRIEVE_NEARBY_PHOTOS;
import static com.example.Constants.PATH_WATCH_FACE_DESTROYED;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowInsets;
import android.widget.Toast;

import com.example.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WatchFaceService extends CanvasWatchFaceService {
    private static final String TAG = "WatchFaceService";

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    /**
     * Holds the photo list, the shown index and bitmap, and the HUD geometry, and serves as the
     * client's connection and data callbacks, so arriving photos feed straight into the drawn
     * background.
     */
    private class Engine extends CanvasWatchFaceService.Engine implements
            DataApi.DataListener, GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {
        private static final int DEFAULT_HUD_COLOR = Color.DKGRAY;
        private static final String LOCATING_PHOTOS = "Locating photos...";
        /**
         * Sized in onCreate and placed in onApplyWindowInsets; onTapCommand splits its width into
         * thirds.
         */
        private Rect mHudTapArea;
        private Typeface mTypefaceRoboto;
        /**
         * Built when the Engine is constructed, with this Engine as both connection listeners;
         * connected in onCreate and disconnected in onDestroy or, while a node lookup is pending,
         * in that lookup's callback.
         */
        private GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(WatchFaceService.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
        /**
         * Null until the first node lookup in sendMessageToAllConnectedNodes completes; while null
         * or empty, each send starts a new lookup.
         */
        private List<Node> mConnectedNodes = null;
        private List<Photo> mBackgroundPhotos = new ArrayList<>();
        private Bitmap mBitmap;
        private Photo mCurrentPhoto;
        private String mLocationText = LOCATING_PHOTOS;
        private int mArrowsColor = DEFAULT_HUD_COLOR;
        /**
         * Index of the shown photo in mBackgroundPhotos; the arrow checks keep taps inside the
         * list and updateWatchFace wraps forward steps past the end to 0.
         */
        private int mPhotoIndex = 0;
        /**
         * Pixels reserved at the bottom for the peek card, 70dp on round screens and 40dp on
         * square ones; used to place both the tap area and the drawn HUD.
         */
        private int mPeekCardHeight = 0;
        /**
         * Makes the location-updates request go out on the first onConnected only, not after
         * reconnects.
         */
        private boolean mFirstTimeConnected = true;
        /**
         * Number of numbered slots of the nearby-photos data item already consumed; onDataChanged
         * resets it when a new batch starts.
         */
        private int mNumSlotsRead = 0;

        private Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            DebugUtils.log("onCreate");
            super.onCreate(holder);
            Photo.initialize(WatchFaceService.this);
            // Short, translucent peek cards leave most of the photo visible, and accepting tap
            // events is what makes the system deliver onTapCommand.
            setWatchFaceStyle(new WatchFaceStyle.Builder(WatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(true)
                    .setShowUnreadCountIndicator(true)
                    .setAcceptsTapEvents(true)
                    .build());
            mTypefaceRoboto = Typeface.createFromAsset(getAssets(), "roboto_condensed_regular.ttf");
            // connect() returns at once; onConnected later registers the data listener, so no
            // photo data is received before then.
            mGoogleApiClient.connect();

            // Set up the HUD tap area near the bottom of the screen; it is divided into
            // three areas (left arrow, star and right arrow) and taps elsewhere on the
            // screen are ignored. Its position is set in onApplyWindowInsets().
            int screenWidth = getDesiredMinimumWidth();
            int screenHeight = getDesiredMinimumHeight();
            // On a 320x320 screen this gives a 200x60 area.
            int width = (int) (screenWidth / 1.6);
            int height = screenHeight * 3 / 16;
            mHudTapArea = new Rect(0, 0, width, height);
        }

        @Override
        public void onDestroy() {
            // The listener and callbacks are removed first so this Engine gets no further data or
            // connection callbacks while it shuts down.
            Photo.reset();
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            // Sent before disconnect(), because the message is only sent while the client is
            // connected. While the phone's node is still looked up, the lookup's callback sends
            // the message and then disconnects.
            boolean lookingUpNodes = mGoogleApiClient.isConnected()
                    && (mConnectedNodes == null || mConnectedNodes.isEmpty());
            // lookingUpNodes is true exactly when sendMessageToAllConnectedNodes will take its
            // lookup branch, so the disconnect is then left to that callback.
            sendWatchFaceDestroyedMessage();
            if (!lookingUpNodes) {
                mGoogleApiClient.disconnect();
            }
            super.onDestroy();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);

            // Update left/right arrows/tappable area for size of the watch,
            // whether its a square or round watch and the size of the screen.
            boolean isRound = insets.isRound();
            int screenWidth = getDesiredMinimumWidth();
            int screenHeight = getDesiredMinimumHeight();
            // With density 1.5, a round screen reserves 105px and a square one 60px.
            mPeekCardHeight = isRound ? (int) convertDpToPixel(70) : (int) convertDpToPixel(40);
            // Centres the tap area and puts its top one sixteenth of the height above the peek
            // space; for a round 320x320 screen at density 1.5, distFromSide = 60 and top = 320 -
            // 105 - 20 = 195.
            int distFromSide = (screenWidth - mHudTapArea.width()) / 2;
            mHudTapArea.
                    offsetTo(distFromSide, screenHeight - mPeekCardHeight - (screenHeight / 16));
        }

        @Override
        public void onTapCommand(int tapType, int xTouch, int yTouch, long eventTime) {
            // Only full taps inside the HUD area count; the left, middle and right thirds of its
            // width map to previous photo, star toggle and next photo.
            if (TAP_TYPE_TAP == tapType && mHudTapArea.contains(xTouch, yTouch)) {
                DebugUtils.log("HUD touched at " + xTouch + ", " + yTouch);
                int width = mHudTapArea.width();
                // With left 60 and width 200, x below 126 is the left arrow, 126 to 192 the star,
                // and the rest the right arrow.
                if (xTouch < (mHudTapArea.left + width / 3)) {
                    if (isLeftArrowEnabled()) {
                        DebugUtils.log("Left arrow pressed");
                        // Passing true makes updateWatchFace step the index even though the face
                        // is visible.
                        updateWatchFace(true, -1);
                    }
                } else if (xTouch < (mHudTapArea.left + ((width * 2) / 3))) {
                    if (!mBackgroundPhotos.isEmpty()) {
                        DebugUtils.log("Star pressed");

                        // Toggles by the photo's own isStarred state: a starred photo is deleted
                        // from storage, an unstarred one is written to a file through the client,
                        // and the explain notification is shown only when pref_explain_star is
                        // set.
                        if (mCurrentPhoto != null) {
                            if (mCurrentPhoto.isStarred()) {
                                mCurrentPhoto.deleteFromStorage();
                            } else {
                                mCurrentPhoto.writeToFile(mGoogleApiClient);
                                if (ConfigUtils.getBooleanPref(
                                        WatchFaceService.this, "pref_explain_star")) {
                                    NotificationUtils.displayExplainStarNotification(
                                            WatchFaceService.this);
                                }
                            }

                            // Redraws so the star reflects the new state.
                            invalidate();
                            DebugUtils.logPhotoFiles(WatchFaceService.this);
                        }
                    }
                } else {
                    if (isRightArrowEnabled()) {
                        DebugUtils.log("Right arrow pressed");
                        updateWatchFace(true, 1);
                    } else if (ConfigUtils.getBooleanPref(
                            WatchFaceService.this, "pref_buttons")) {
                        DebugUtils.log("Disabled right arrow pressed");
                        Toast.makeText(
                                WatchFaceService.this,
                                R.string.toast_retrieving_more_photos,
                                Toast.LENGTH_SHORT
                        ).show();
                        sendRetrievePhotosMessage();
                    }
                }
            }
        }

        private boolean isLeftArrowEnabled() {
            return mPhotoIndex > 0;
        }

        private boolean isRightArrowEnabled() {
            // False on an empty list, where size - 1 is -1, as well as on the last photo.
            return mPhotoIndex < mBackgroundPhotos.size() - 1;
        }

        private boolean isStarStarred() {
            // The star is drawn as starred only when a photo is shown and that photo reports
            // itself starred.
            return !mBackgroundPhotos.isEmpty() && mCurrentPhoto != null &&
                    mCurrentPhoto.isStarred();
        }

        /**
         * Sends a message to the mobile via the API letting them know that the watch face has
         * been destroyed on the watch.
         */
        public void sendWatchFaceDestroyedMessage() {
            DebugUtils.log("Sending message that watch face was destroyed to mobile");
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                sendMessageToAllConnectedNodes(PATH_WATCH_FACE_DESTROYED, null);
            } else {
                Log.e(TAG, "Error: not connected to GoogleApiClient.");
            }
        }

        /**
         * Sends a message to the mobile via the API letting them know to retrieve new nearby
         * photos.
         */
        public void sendRetrievePhotosMessage() {
            DebugUtils.log("Sending message to mobile to retrieve photos");
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Photo.reset();
                // The payload is the larger screen dimension as bytes from Utils.intToByteArray,
                // e.g. 320 for a 320x290 screen.
                int size = Math.max(getDesiredMinimumHeight(), getDesiredMinimumWidth());
                DebugUtils.log("Watch size: " + size);
                sendMessageToAllConnectedNodes(PATH_RETRIEVE_NEARBY_PHOTOS, Utils.intToByteArray(size));
            } else {
                Log.e(TAG, "Error: not connected to GoogleApiClient.");
            }
        }

        /**
         * Sends a message to the mobile via the API asking for location updates for nearby
         * photos.
         */
        public void sendRequestLocationUpdatesMessage() {
            DebugUtils.log("Sending message to mobile to request location updates");
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                // Sends the same size payload as the retrieve request, under the location-updates
                // path.
                int size = Math.max(getDesiredMinimumHeight(), getDesiredMinimumWidth());
                DebugUtils.log("Watch size: " + size);
                sendMessageToAllConnectedNodes(PATH_REQUEST_LOCATION_UPDATES, Utils.intToByteArray(size));
            } else {
                Log.e(TAG, "Error: not connected to GoogleApiClient.");
            }
        }

        /**
         * Helper function that sends a message to all connected nodes via the API.
         *
         * @param message Message text or path.
         * @param data Optional payload (may be null).
         */
        private void sendMessageToAllConnectedNodes(
                final String message,
                final byte[] data) {
            // Uses the cached node list when it has entries; otherwise looks nodes up
            // asynchronously, caches them and sends from the callback, so the send happens later
            // and following calls reuse the cache.
            if (mConnectedNodes != null && !mConnectedNodes.isEmpty()) {
                for (Node node : mConnectedNodes) {
                    Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), message, data);
                }
            } else {
                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(
                    new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                        @Override
                        public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                            mConnectedNodes = getConnectedNodesResult.getNodes();
                            for (Node node : mConnectedNodes) {
                                Wearable.MessageApi.sendMessage(
                                        mGoogleApiClient, node.getId(), message, data);
                            }
                            // Completes onDestroy, which skips its own disconnect while a lookup
                            // is pending, so the destroyed message goes out before the client
                            // closes.
                            if (PATH_WATCH_FACE_DESTROYED.equals(message)) {
                                mGoogleApiClient.disconnect();
                            }
                        }
                    }
                );
            }
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            // The events are frozen into a list before the buffer is closed, because a buffer's
            // items cannot be used after close.
            final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
            dataEvents.close();
            for (DataEvent event : events) {
                final DataItem dataItem = event.getDataItem();
                final DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
                DebugUtils.log("DataItem path=" + dataItem.getUri().getPath());
                // Only the nearby-photos path is handled; other data items are ignored.
                if (PATH_NEARBY_PHOTOS.equals(dataItem.getUri().getPath())) {
                    // A count of 1 marks the start of a new batch, so the old list, slot counter
                    // and index are reset; any other count adds to the current batch.
                    boolean firstRetrievedPhoto =
                            dataMap.getInt(KEY_NUM_PHOTOS) == 1;
                    if (firstRetrievedPhoto) {
                        mBackgroundPhotos.clear();
                        mNumSlotsRead = 0;
                        mPhotoIndex = 0;
                    }
                    String userLocation = dataMap.getString(KEY_LOCATION_TEXT);
                    // The loop resumes at mNumSlotsRead, so photos added by earlier updates are not
                    // added again. Going from a count of 2 to a count of 3 reads only slot 2.
                    for (; mNumSlotsRead < dataMap.getInt(KEY_NUM_PHOTOS); mNumSlotsRead++) {
                        // A slot flagged as starred takes a stored starred photo in place of an
                        // asset, and adds nothing when Photo.atLeastOneStarred reports none.
                        if (dataMap.getBoolean(KEY_USE_STARRED_PHOTO + mNumSlotsRead, false)) {
                            DebugUtils.logPhotoFiles(WatchFaceService.this);
                            if (Photo.atLeastOneStarred()) {
                                DebugUtils.log("Adding starred photo...");
                                mBackgroundPhotos.add(Photo.retrieveStarredPhoto(WatchFaceService.this));
                            } else {
                                DebugUtils.log("Skipping starred photo (none left).");
                            }
                        } else {
                            // remove() takes the asset out of the map and returns it, or null when
                            // the slot has no entry.
                            final Object asset = dataMap.remove(KEY_NEARBY_PHOTO + mNumSlotsRead);
                            if (asset == null) {
                                // A missing asset is logged and skipped; mNumSlotsRead still
                                // advances past it.
                                Log.e(TAG, "Asset " + mNumSlotsRead + " was null!");
                            } else {
                                // A slot without its own location text falls back to the batch's
                                // user location.
                                final String locationText = dataMap.getString(KEY_PHOTO_LOCATION + mNumSlotsRead, userLocation);
                                final String photoId = dataMap.getString(KEY_PHOTO_ID + mNumSlotsRead);
                                mBackgroundPhotos.add(new Photo((Asset) asset, locationText, photoId));
                            }
                        }
                    }

                    // Show the first downloaded photo.
                    if (firstRetrievedPhoto && !mBackgroundPhotos.isEmpty()) {
                        setBackgroundFromPhoto(mBackgroundPhotos.get(mPhotoIndex));
                    }
                }
            }
        }

        /**
         * Draws the bitmap onto a new one of the same size and config through a zero-saturation
         * colour matrix, giving a gray copy; onDraw recycles it after drawing.
         */
        private Bitmap toGrayscale(Bitmap bmpOriginal) {
            int height = bmpOriginal.getHeight();
            int width = bmpOriginal.getWidth();

            Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
            Canvas canvas = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(bmpOriginal, 0, 0, paint);
            return bmpGrayscale;
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Treats entering ambient as becoming hidden, so with auto-cycle on the next photo is
            // chosen while the screen is dimmed.
            onVisibilityChanged(!inAmbientMode);
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // With auto-cycle on, the face advances one photo each time it becomes hidden, so the
            // new photo is in place when it reappears; becoming visible only triggers a redraw.
            if (ConfigUtils.getBooleanPref(WatchFaceService.this, "pref_auto_cycle")) {
                updateWatchFace(!visible, 1);
            }
        }

        /**
         * Steps mPhotoIndex only when isInvisible is true and the list has photos. With 5 photos
         * at index 4, +1 gives 5, so a new batch is requested and photo 0 of the current list is
         * shown until that batch arrives.
         */
        private void updateWatchFace(boolean isInvisible, int numPhotosToCycle) {
            if (isInvisible) {
                if (mBackgroundPhotos.size() > 0) {
                    mPhotoIndex += numPhotosToCycle;
                    if (mPhotoIndex >= mBackgroundPhotos.size()) {
                        sendRetrievePhotosMessage();
                        mPhotoIndex = 0;
                    }
                    setBackgroundFromPhoto(mBackgroundPhotos.get(mPhotoIndex));
                }
            }
            invalidate();
        }

        private void setBackgroundFromPhoto(Photo photo) {
            // A photo that already has a bitmap is copied, because setBackground later recycles
            // mBitmap and the photo's own bitmap must stay usable; otherwise the asset is fetched
            // through the data layer and decoded in the callback.
            if (photo.bitmap != null) {
                setBackground(photo.bitmap.copy(Bitmap.Config.ARGB_8888, false), photo);
            } else {
                Wearable.DataApi.getFdForAsset(mGoogleApiClient, photo.asset)
                    .setResultCallback(new ResultCallback<DataApi.GetFdForAssetResult>() {
                        @Override
                        public void onResult(DataApi.GetFdForAssetResult getFdForAssetResult) {
                            InputStream assetInputStream = getFdForAssetResult.getInputStream();
                            // A null stream means the asset could not be found; the photo's stored
                            // copy is deleted and the background stays as it was.
                            if (assetInputStream == null) {
                                Log.w(TAG, "Requested an unknown Asset.");
                                Log.w(TAG, photo.toString());
                                photo.deleteFromStorage();
                            } else {
                                // try-with-resources closes the stream once decoding finishes.
                                try (assetInputStream) {
                                    setBackground(BitmapFactory.decodeStream(assetInputStream),
                                            photo);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            }
        }

        /**
         * Takes ownership of bitmap, which is recycled when the next background replaces it.
         */
        private void setBackground(Bitmap bitmap, Photo photo) {
            // Recycle existing background Bitmap
            if (mBitmap != null) {
                mBitmap.recycle();
            }

            mBitmap = bitmap;
            mCurrentPhoto = photo;
            // The HUD colour comes from the bitmap's muted palette colour, worked out
            // asynchronously; until it arrives the arrows keep their previous colour.
            Palette.from(mBitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    mArrowsColor = palette.getMutedColor(DEFAULT_HUD_COLOR);
                    invalidate();
                }
            });
            mLocationText = photo.locationText;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Draw background color/photo.
            Paint black = new Paint();
            black.setColor(Color.BLACK);
            canvas.drawRect(bounds, black);
            // Interactive mode draws the photo and HUD; ambient mode draws only black unless the
            // grayscale preference is on and a photo exists.
            if (!isInAmbientMode()) {
                if ((mBitmap != null) && !mBitmap.isRecycled()) {
                    canvas.drawBitmap(mBitmap, 0, 0, null);
                }
                drawHud(canvas, bounds);
            } else if (ConfigUtils.getBooleanPref(
                    WatchFaceService.this, "pref_grayscale_in_ambient") && mBitmap != null) {
                // A fresh gray copy is made and recycled on every ambient frame, so no extra
                // bitmap is kept between frames.
                Bitmap grayscaleNearbyPhoto = toGrayscale(mBitmap);
                canvas.drawBitmap(grayscaleNearbyPhoto, 0, 0, null);
                grayscaleNearbyPhoto.recycle();
                Paint paintBlack = new Paint();
                paintBlack.setColor(Color.BLACK);
                // Alpha 127 of 255 dims the area behind the peek card by about half.
                paintBlack.setAlpha(127);
                canvas.drawRect(getPeekCardPosition(), paintBlack);
            }
        }

        @Override
        public void onPeekCardPositionUpdate(Rect peekBounds) {
            super.onPeekCardPositionUpdate(peekBounds);
            // Redraws so drawHud can hide the buttons while a card peeks and the ambient band
            // follows the card.
            invalidate();
        }

        /**
         * Draws the location text, if enabled by the user, and the left and right arrows and star
         * button at the bottom of the screen, if enabled by the user and the peek card isn't
         * blocking the bottom of the screen.
         * @param canvas The {@link Canvas} used to draw the HUD button.
         * @param bounds The {@link Rect} of the view.
         */
        private void drawHud(Canvas canvas, Rect bounds) {
            // size is a sixteenth of the height by integer division; for height 320 it is 20,
            // halfSize 10, and with a 105px peek space hudY = 320 - 105 + 10 + 3 = 228.
            float size = bounds.height() / 16;
            int halfSize = (int) size / 2;
            float hudY = bounds.height() - mPeekCardHeight + halfSize + 3;
            if (ConfigUtils.getBooleanPref(WatchFaceService.this, "pref_location_text")) {
                // The text baseline sits one sixteenth of the height above the buttons, e.g. 208
                // for hudY 228.
                drawLocationText(canvas, bounds, hudY - (bounds.height() / 16), mLocationText);
            }
            // Buttons are drawn only while no peek card is shown.
            if (ConfigUtils.getBooleanPref(WatchFaceService.this, "pref_buttons") &&
                    getPeekCardPosition().isEmpty()) {
                int width = bounds.width();
                // The arrows sit at a quarter and three quarters of the width and are drawn
                // according to whether each is enabled.
                HudUtils.drawTriangleLeft(canvas, mArrowsColor, width / 4, hudY, size, isLeftArrowEnabled());
                HudUtils.drawTriangleRight(canvas, mArrowsColor, (width * 3) / 4, hudY, size, isRightArrowEnabled());
                int starCenterX = bounds.centerX();
                // The star fills a square of side 2 * halfSize centred on the middle of the bar.
                Rect starBounds = new Rect(
                        starCenterX - halfSize, (int) hudY - halfSize,
                        starCenterX + halfSize, (int) hudY + halfSize);
                HudUtils.drawStar(canvas, Color.YELLOW, Color.GRAY, starBounds, isStarStarred());
            }
        }

        /**
         * Draws the location text horizontally centered at the given y position.
         */
        private void drawLocationText(
                Canvas canvas,
                Rect bounds,
                float y,
                String text) {
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.LTGRAY);
            paint.setTypeface(mTypefaceRoboto);
            paint.setTextSize(
                    getResources().getDimension(R.dimen.location_text_size));
            paint.setShadowLayer(2.0f, 0.0f, 0.0f, Color.BLACK);
            paint.setDither(true);
            paint.setAntiAlias(true);
            // Centre alignment makes x the middle of the text, so half the width centres it; y is
            // the baseline.
            canvas.drawText(text, bounds.width() / 2, y, paint);
        }

        /**
         * Convenience method to convert dp to px units.
         */
        private float convertDpToPixel(int dp) {
            // For example, 70dp at density 1.5 gives 105px.
            return dp * getResources().getDisplayMetrics().density;
        }

        @Override
        // GoogleApiClient.ConnectionCallbacks
        public void onConnected(Bundle connectionHint) {
            DebugUtils.log("onConnected: " + connectionHint);
            // The listener is added again on every connection, while the location request goes out
            // only once per Engine.
            Wearable.DataApi.addListener(mGoogleApiClient, this);
            if (mFirstTimeConnected) {
                sendRequestLocationUpdatesMessage();
            }
            mFirstTimeConnected = false;
        }

        @Override
        // GoogleApiClient.ConnectionCallbacks
        public void onConnectionSuspended(int cause) {
            // Only logged; nothing here reconnects or clears state.
            DebugUtils.log("onConnectionSuspended: " + cause);
        }

        @Override
        // GoogleApiClient.OnConnectionFailedListener
        public void onConnectionFailed(ConnectionResult result) {
            // Only logged; later sends check isConnected() and log an error instead of sending.
            DebugUtils.log("onConnectionFailed: "  + result);
        }

    }
}
