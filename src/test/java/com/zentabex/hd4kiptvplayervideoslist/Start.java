/*
 * Boots the main activity through Robolectric's full setup, which also creates the manifest's
 * application, then prints a plain-text picture of the screen: the application class, the title,
 * every grid row and the banner area. Row 0 is a promo slider and is described by its current
 * slide; each other row is described by its text label.
 */
package com.zentabex.hd4kiptvplayervideoslist;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.zentabex.hd4kiptvplayervideoslist.activtiy.MobMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (the manifest's application, then the launcher activity) and
 * prints what the main screen shows. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MobMainActivity activity = Robolectric.buildActivity(MobMainActivity.class).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getSimpleName());
        System.out.println("Screen: " + activity.getTitle());
        GridView grid = activity.findViewById(R.id.gridview);
        // Asks the adapter for a fresh view of each position rather than reading the grid's
        // children, so every row is reported whether or not it was laid out.
        for (int row = 0; row < grid.getAdapter().getCount(); row++) {
            View view = grid.getAdapter().getView(row, null, grid);
            if (row == 0) {
                SliderLayout slider = view.findViewById(R.id.slider_header);
                System.out.println("Row 0: promo slider, " + slider.getCurrentSlider().getDescription() + " showing");
            } else {
                System.out.println("Row " + row + ": " + ((TextView) view.findViewById(R.id.textView)).getText());
            }
        }
        LinearLayout ads = activity.findViewById(R.id.ad_container);
        // Counts every view in the ad container, and reports the Smaato banner as waiting until
        // something makes it visible.
        System.out.println("Banner area: " + ads.getChildCount() + " banner(s), Smaato banner "
                + (activity.findViewById(R.id.adview).getVisibility() == View.VISIBLE ? "shown" : "waiting for an ad"));
    }
}
