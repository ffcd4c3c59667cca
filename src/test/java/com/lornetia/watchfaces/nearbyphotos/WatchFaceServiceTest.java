/*
 * Creates the watch face and runs the phone services so the face holds its first list of four
 * photos. Each test then drives the face with taps, visibility changes, ambient changes and pref
 * changes, and checks colours in freshly drawn frames. The photo is sampled at the centre above
 * the HUD, the arrows and the star at y 253 inside the HUD's tap band, and the location text on
 * row 226. The photos come in a fixed colour order: red, blue, green, magenta. After each tap the
 * test idles, so started services, toasts and notifications can be checked.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class WatchFaceServiceTest extends AppTest {

    /** The HUD's thirds on the 320px square watch: its tap area spans x 60-260, y 220-280. */
    private static final int LEFT = 90;
    /**
     * The tap band is 200 px wide, so its thirds span roughly 60-127, 127-193 and 193-260; 90, 160
     * and 230 fall one in each.
     */
    private static final int STAR = 160;
    private static final int RIGHT = 230;

    @Before
    public void showFace() throws Exception {
        face = StartNearbyPhotos.createFace();
        StartNearbyPhotos.runServices();
    }

    private void tap(int x, int y) {
        face.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, x, y, 0);
        StartNearbyPhotos.idle();
    }

    private int pixel(int x, int y) {
        return StartNearbyPhotos.draw(face).getPixel(x, y);
    }

    private int photo() {
        return pixel(160, 100);
    }

    private int photosHeld() throws ReflectiveOperationException {
        // Reads the face's private photo list by reflection to count the photos it currently
        // holds.
        return ((List<?>) StartNearbyPhotos.field(face, "mBackgroundPhotos")).size();
    }

    /** The location text is light grey on the photo, in the row above the HUD. */
    private boolean hasLocationText(Bitmap screen) {
        for (int x = 0; x < screen.getWidth(); x++) {
            // The photo here is red and has no green, so green above 120 on this row can only come
            // from the light grey text.
            if (Color.green(screen.getPixel(x, 226)) > 120) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheFirstNearbyPhotoWithItsPlace() throws Exception {
        assertEquals(4, photosHeld());
        assertColor(Color.RED, photo());
        assertTrue(hasLocationText(StartNearbyPhotos.draw(face)));

        ConfigUtils.saveBooleanPref(app, "pref_location_text", false);
        assertFalse(hasLocationText(StartNearbyPhotos.draw(face)));
    }

    @Test
    public void ambientDrawsThePhotoGreyOnlyWhenAsked() {
        // Auto-cycle is turned off so entering ambient does not also move to the next photo.
        ConfigUtils.saveBooleanPref(app, "pref_auto_cycle", false);
        face.onAmbientModeChanged(true);
        int grey = photo();
        // Grey means equal red, green and blue, and a value above 30 rules out the black that
        // ambient draws once greyscale is turned off.
        assertTrue(Color.red(grey) > 30 && Color.red(grey) == Color.green(grey)
                && Color.green(grey) == Color.blue(grey));

        ConfigUtils.saveBooleanPref(app, "pref_grayscale_in_ambient", false);
        assertEquals(Color.BLACK, photo());
    }

    @Test
    public void arrowsBrowseAndTheFirstLeftArrowIsDisabled() {
        int background = photo();
        int left = pixel(80, 253);
        int right = pixel(240, 253);
        assertTrue("the disabled arrow is fainter",
                Math.abs(Color.red(left) - Color.red(background))
                        < Math.abs(Color.red(right) - Color.red(background)));

        // On the first photo a left tap changes nothing.
        tap(LEFT, 250);
        assertColor(Color.RED, photo());
        tap(RIGHT, 250);
        assertColor(Color.BLUE, photo());
        // A tap at y 100 is above the HUD band, so the photo stays blue.
        tap(RIGHT, 100);
        assertColor(Color.BLUE, photo());
        tap(LEFT, 250);
        assertColor(Color.RED, photo());
    }

    @Test
    public void rightArrowAtTheEndAsksThePhoneForANewList() throws Exception {
        tap(RIGHT, 250);
        tap(RIGHT, 250);
        tap(RIGHT, 250);
        // Three right taps reach the fourth photo, magenta, which is the end of the list.
        assertColor(Color.MAGENTA, photo());
        ConfigUtils.saveBooleanPref(app, "pref_buttons", false);
        // With buttons off, a right tap at the end shows no toast and starts no service.
        tap(RIGHT, 250);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextService());

        ConfigUtils.saveBooleanPref(app, "pref_buttons", true);
        tap(RIGHT, 250);
        assertEquals(app.getString(R.string.toast_retrieving_more_photos),
                ShadowToast.getTextOfLatestToast());
        // peek leaves the started service queued, so runServices below still runs it.
        assertTrue(is(RetrieveNearbyPhotosService.class, shadowOf(app).peekNextStartedService()));
        StartNearbyPhotos.runServices();
        // The new list again holds four photos and starts at red.
        assertEquals(4, photosHeld());
        assertColor(Color.RED, photo());
    }

    @Test
    public void starSavesThePhotoExplainsItOnceAndDeletesIt() {
        tap(STAR, 250);
        // Starring saves the photo under its id as 1000.png, turns the star yellow, posts one
        // notification and clears pref_explain_star, so the explanation is shown only once.
        assertTrue(Arrays.asList(app.fileList()).contains("1000.png"));
        assertColor(Color.YELLOW, pixel(160, 253));
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(ConfigUtils.getBooleanPref(app, "pref_explain_star"));

        // A second tap on the star deletes the file and greys the star again.
        tap(STAR, 250);
        assertFalse(Arrays.asList(app.fileList()).contains("1000.png"));
        assertColor(Color.GRAY, pixel(160, 253));
    }

    @Test
    public void starredSlotsShowEachSavedPhotoOnce() throws Exception {
        tap(STAR, 250);
        tap(RIGHT, 250);
        tap(STAR, 250);
        // Stars the red and blue photos, sets the starred share to 1.0, then taps past the end
        // (green, magenta, end) so a new list is fetched.
        ConfigUtils.saveDoubleToDataMap(client, 1.0, KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE);
        tap(RIGHT, 250);
        tap(RIGHT, 250);
        tap(RIGHT, 250);
        StartNearbyPhotos.runServices();

        // With every slot starred, the new list holds just the two saved photos, each one once, in
        // either order.
        assertEquals(2, photosHeld());
        int first = photo();
        tap(RIGHT, 250);
        int second = photo();
        assertTrue(Color.red(first) > 200 && Color.blue(second) > 200
                || Color.blue(first) > 200 && Color.red(second) > 200);
    }

    @Test
    public void goingInvisibleOrAmbientShowsTheNextPhotoAndPastTheEndAsksForMore() {
        face.onVisibilityChanged(false);
        assertColor(Color.BLUE, photo());
        ConfigUtils.saveBooleanPref(app, "pref_auto_cycle", false);
        // With auto-cycle off, going invisible again leaves blue on screen.
        face.onVisibilityChanged(false);
        assertColor(Color.BLUE, photo());

        ConfigUtils.saveBooleanPref(app, "pref_auto_cycle", true);
        // An ambient round trip with auto-cycle on moves on to green.
        face.onAmbientModeChanged(true);
        face.onAmbientModeChanged(false);
        assertColor(Color.GREEN, photo());
        // Two more hides reach magenta and then pass the end, which goes back to red and asks the
        // phone for a retrieval.
        face.onVisibilityChanged(false);
        StartNearbyPhotos.idle();
        face.onVisibilityChanged(false);
        StartNearbyPhotos.idle();
        assertColor(Color.RED, photo());
        assertTrue(is(RetrieveNearbyPhotosService.class, nextService()));
    }

    @Test
    public void destroyedFaceStopsThePhoneSide() {
        // Page 3 is stored first so that the reset to 1 on destroy can be seen.
        SharedPrefsUtils.saveIntPref(app, SharedPrefsUtils.PREF_PAGE_NUM, 3);
        face.onDestroy();
        face = null;
        StartNearbyPhotos.idle();

        assertEquals(1, SharedPrefsUtils.getPref(app, SharedPrefsUtils.PREF_PAGE_NUM, 0));
        assertTrue(is(RetrieveNearbyPhotosService.class, shadowOf(app).getNextStoppedService()));
        assertTrue(is(RequestLocationUpdatesService.class, shadowOf(app).getNextStoppedService()));
        assertTrue(shadowOf(listener.get()).isStoppedBySelf());
    }
}
