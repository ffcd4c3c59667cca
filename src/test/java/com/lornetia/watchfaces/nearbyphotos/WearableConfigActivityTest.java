/*
 * Tests the watch's config screen, which is built and set up once as a field for each test. Its
 * four check boxes write the boolean prefs that the face reads, and its starred-share button opens
 * a picker. The picker's result reaches both the phone's retrieval service and the config data
 * map. The picker's result is handed back to the config activity by hand with receiveResult.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WearableConfigActivityTest extends AppTest {

    private final WearableConfigActivity config =
            Robolectric.buildActivity(WearableConfigActivity.class).setup().get();

    @Test
    public void checkBoxesSaveThePrefsThatTheFaceReads() {
        int[] boxes = {R.id.switch_auto_cycle, R.id.switch_buttons, R.id.switch_location_text,
                R.id.switch_grayscale_ambient};
        String[] prefs = {"pref_auto_cycle", "pref_buttons", "pref_location_text",
                "pref_grayscale_in_ambient"};
        // The arrays are paired by index; each box starts checked, and one click turns its pref
        // off.
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = config.findViewById(boxes[i]);
            assertTrue(box.isChecked());
            box.performClick();
            assertFalse(ConfigUtils.getBooleanPref(app, prefs[i]));
        }
        // A fresh activity reads the saved pref, so the buttons box opens unchecked.
        CheckBox reopened = Robolectric.buildActivity(WearableConfigActivity.class).setup().get()
                .findViewById(R.id.switch_buttons);
        assertFalse(reopened.isChecked());
    }

    /** Taps the starred share button: the picker that it starts, and its intent. */
    private SetStarredPercentageActivity openPicker(Intent[] pick) {
        config.findViewById(R.id.starred_percentage_button).performClick();
        // The one-element array hands the started intent back to the caller, which needs it to
        // return the picker's result.
        pick[0] = shadowOf(config).getNextStartedActivity();
        return Robolectric.buildActivity(SetStarredPercentageActivity.class, pick[0])
                .setup().get();
    }

    @Test
    public void pickedStarredShareReachesThePhone() {
        Intent[] pick = new Intent[1];
        SetStarredPercentageActivity picker = openPicker(pick);
        // The picker is told the current share, 0.0 when none is stored, and checks row 0 for it.
        assertEquals(0.0, pick[0].getDoubleExtra("current_starred_percentage", -1), 0);
        ListView list = picker.findViewById(R.id.starred_percentage_list);
        assertEquals(0, list.getCheckedItemPosition());

        // Row 3 gives a share of 0.5, as the assertions below show.
        list.performItemClick(null, 3, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(config).receiveResult(
                pick[0], Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Idling lets the new share reach the retrieval service's static field as well as the data
        // map.
        StartNearbyPhotos.idle();
        assertEquals(0.5, RetrieveNearbyPhotosService.sStarredPhotosPercentage, 0);
        assertEquals(0.5,
                ConfigUtils.getDoubleFromDataMap(KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE), 0);
    }

    @Test
    public void backFromThePickerKeepsTheShare() {
        ConfigUtils.saveDoubleToDataMap(client, 0.1, KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE);
        StartNearbyPhotos.idle();
        Intent[] pick = new Intent[1];
        SetStarredPercentageActivity picker = openPicker(pick);
        // The stored share of 0.1 shows as row 1 checked.
        assertEquals(1, ((ListView) picker.findViewById(R.id.starred_percentage_list))
                .getCheckedItemPosition());
        picker.onBackPressed();
        // Back returns no data intent, so the share stays at 0.1.
        shadowOf(config).receiveResult(pick[0], shadowOf(picker).getResultCode(), null);
        StartNearbyPhotos.idle();
        assertEquals(0.1, RetrieveNearbyPhotosService.sStarredPhotosPercentage, 0);
    }
}
