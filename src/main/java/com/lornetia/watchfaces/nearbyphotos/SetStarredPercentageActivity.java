/*
 * Lists the starred-photo shares from a resource array of whole percentages as a single-choice
 * list, checks the row matching the share it was started with, and on a tap returns that share as
 * a fraction and closes. Shares travel as fractions, so the incoming one is scaled up to a
 * percentage to match the array and the picked one is scaled back down.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.DEFAULT_STARRED_PHOTOS_PERCENTAGE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lets the user pick the share of starred photos among the nearby ones. The current share comes
 * in "current_starred_percentage"; the picked one goes back in "starred_percentage_result".
 */
public class SetStarredPercentageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_starred_percentage);

        final int[] percentages = getResources().getIntArray(R.array.starred_percentages);
        // Rounding rather than truncating keeps binary fractions exact: 0.29 times 100 is
        // 28.999999999999996, which a cast would turn into 28 but rounding turns into 29.
        long currentPercentage = Math.round(100 * getIntent().getDoubleExtra(
                "current_starred_percentage", DEFAULT_STARRED_PHOTOS_PERCENTAGE));
        String[] labels = new String[percentages.length];
        for (int i = 0; i < percentages.length; i++) {
            labels[i] = getString(R.string.starred_percentage_label, percentages[i]);
        }

        ListView listView = findViewById(R.id.starred_percentage_list);
        listView.setAdapter(new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_single_choice, labels));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // No row is checked when the current share is not in the array.
        for (int i = 0; i < percentages.length; i++) {
            if (percentages[i] == currentPercentage) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Divides by 100.0 so the result is on the same fractional scale as the extra read
                // in, e.g. 25 becomes 0.25.
                setResult(RESULT_OK, new Intent().putExtra(
                        "starred_percentage_result", percentages[position] / 100.0));
                // Closes on the first tap, so each launch returns exactly one pick.
                finish();
            }
        });
    }
}
