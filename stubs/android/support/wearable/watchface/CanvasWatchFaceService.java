// Stand-in for the Wear watch-face library, whose host is the watch (see README).
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.WindowInsets;

/**
 * A watch face drawn on a canvas. The watch calls the engine's hooks (onCreate, the insets,
 * visibility, ambient mode, taps and onDraw); here the start and the tests do so.
 */
public abstract class CanvasWatchFaceService extends WallpaperService {

    public static final int TAP_TYPE_TAP = 2;

    public class Engine extends WallpaperService.Engine {

        private WatchFaceStyle mWatchFaceStyle;
        private boolean mInAmbientMode;

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            mWatchFaceStyle = watchFaceStyle;
        }

        /** The display's width: the face fills the watch's screen. */
        @Override
        public int getDesiredMinimumWidth() {
            return getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getDesiredMinimumHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mInAmbientMode = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }

        public void onPeekCardPositionUpdate(Rect rect) {
        }

        /** No notification card peeks here. */
        public Rect getPeekCardPosition() {
            return new Rect();
        }

        /** The watch redraws the face by calling onDraw; here the start and the tests do so. */
        public void invalidate() {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
