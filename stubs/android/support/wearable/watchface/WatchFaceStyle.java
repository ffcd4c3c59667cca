// Stand-in for the Wear watch-face library, whose host is the watch (see README).
package android.support.wearable.watchface;

import android.app.Service;
import android.os.Bundle;

/**
 * How the watch shows its own parts over the face. It keeps what is set.
 */
public class WatchFaceStyle {

    public static final int PEEK_MODE_SHORT = 1;
    public static final int PEEK_OPACITY_MODE_TRANSLUCENT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;

    private final Bundle mValues;

    private WatchFaceStyle(Bundle values) {
        mValues = values;
    }

    public static class Builder {
        private final Bundle mValues = new Bundle();

        /**
         * This stub ignores the service; the library's builder takes the service's component for
         * the style.
         */
        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            mValues.putInt("cardPeekMode", peekMode);
            return this;
        }

        public Builder setPeekOpacityMode(int peekOpacityMode) {
            mValues.putInt("peekOpacityMode", peekOpacityMode);
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            mValues.putInt("backgroundVisibility", backgroundVisibility);
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            mValues.putBoolean("showSystemUiTime", showSystemUiTime);
            return this;
        }

        public Builder setShowUnreadCountIndicator(boolean showUnreadCountIndicator) {
            mValues.putBoolean("showUnreadCountIndicator", showUnreadCountIndicator);
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            mValues.putBoolean("acceptsTapEvents", acceptsTapEvents);
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(new Bundle(mValues));
        }
    }
}
