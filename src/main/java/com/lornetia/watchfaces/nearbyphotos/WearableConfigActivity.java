/*
 * Shows the watch-side settings screen: four checkboxes that read and write boolean preferences
 * through ConfigUtils, and a button that opens SetStarredPercentageActivity to choose the share of
 * starred photos. A GoogleApiClient connected in onCreate and disconnected in onDestroy carries
 * the starred percentage: it is requested from a data map at start, passed to the chooser as an
 * extra, and saved back through ConfigUtils when the chooser returns an OK result. The checkbox
 * preference names are the strings WatchFaceService reads each time it draws or handles an event,
 * so a change applies at its next use.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.DEFAULT_STARRED_PHOTOS_PERCENTAGE;
import static com.example.Constants.KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

public class WearableConfigActivity extends Activity {
    /**
     * Ties the result in onActivityResult to the percentage chooser.
     */
    private static final int REQUEST_CODE_STARRED_PERCENTAGE = 0;
    /**
     * Built without connection callbacks, so nothing here waits for it to connect.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wearable_config);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        mGoogleApiClient.connect();

        // Requested right after connect(), which returns before the connection completes; the
        // value later passed to the chooser comes from ConfigUtils.getDoubleFromDataMap for the
        // same key.
        ConfigUtils.setDoubleFromDataMap(mGoogleApiClient, KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE);
        final CheckBox autoCycleCheckBox =
                findViewById(R.id.switch_auto_cycle);
        final CheckBox buttonsCheckBox =
                findViewById(R.id.switch_buttons);
        final CheckBox locationTextCheckBox =
                findViewById(R.id.switch_location_text);
        final CheckBox grayscaleAmbientCheckBox =
                findViewById(R.id.switch_grayscale_ambient);
        // Each box takes its stored state before its listener is attached, so setting the initial
        // state saves nothing back.
        autoCycleCheckBox.setChecked(
                ConfigUtils.getBooleanPref(
                        WearableConfigActivity.this, "pref_auto_cycle"));
        buttonsCheckBox.setChecked(
                ConfigUtils.getBooleanPref(
                        WearableConfigActivity.this, "pref_buttons"));
        locationTextCheckBox.setChecked(
                ConfigUtils.getBooleanPref(
                        WearableConfigActivity.this, "pref_location_text"));
        grayscaleAmbientCheckBox.setChecked(
                ConfigUtils.getBooleanPref(
                        WearableConfigActivity.this, "pref_grayscale_in_ambient"));

        // Each change is saved at once under the preference name WatchFaceService reads.
        autoCycleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigUtils.saveBooleanPref(
                        WearableConfigActivity.this,
                        "pref_auto_cycle",
                        isChecked);
            }
        });
        buttonsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigUtils.saveBooleanPref(
                        WearableConfigActivity.this,
                        "pref_buttons",
                        isChecked);
            }
        });
        locationTextCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigUtils.saveBooleanPref(
                        WearableConfigActivity.this,
                        "pref_location_text",
                        isChecked);

            }
        });
        grayscaleAmbientCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigUtils.saveBooleanPref(
                        WearableConfigActivity.this,
                        "pref_grayscale_in_ambient",
                        isChecked
                );

            }
        });
        findViewById(R.id.starred_percentage_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Launch Activity with options.
                        Intent starredPercentageActivityIntent = new Intent(
                                WearableConfigActivity.this,
                                SetStarredPercentageActivity.class);

                        // The current percentage is passed as the extra
                        // current_starred_percentage.
                        starredPercentageActivityIntent.putExtra(
                                "current_starred_percentage",
                                ConfigUtils.getDoubleFromDataMap(
                                        KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE));
                        startActivityForResult(
                                starredPercentageActivityIntent, REQUEST_CODE_STARRED_PERCENTAGE);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client connected in onCreate.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request is saved; cancelling leaves the stored value
        // unchanged. A result without the extra saves the default.
        if (requestCode == REQUEST_CODE_STARRED_PERCENTAGE && resultCode == RESULT_OK) {
            final double starredPercentage =
                    data.getDoubleExtra("starred_percentage_result",
                    DEFAULT_STARRED_PHOTOS_PERCENTAGE);
            saveStarredPhotosPercentageToDataMap(starredPercentage);
        }
    }

    /**
     * Stores the percentage of photos to use that are starred to the DataItem keyed
     * at "config_starred_photos_%" as a double.
     *
     * @param starredPercentage The percentage used for starred photos, as a double.
     */
    private void saveStarredPhotosPercentageToDataMap(double starredPercentage) {

        DebugUtils.log("Setting starred photos percentage to " +
                starredPercentage + ".");
        // Written through the same client and under the same key that onCreate requests.
        ConfigUtils.saveDoubleToDataMap(
                mGoogleApiClient, starredPercentage, KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE);
    }
}
