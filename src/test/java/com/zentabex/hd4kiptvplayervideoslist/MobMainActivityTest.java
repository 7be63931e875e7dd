package com.zentabex.hd4kiptvplayervideoslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.zentabex.hd4kiptvplayervideoslist.activtiy.MobMainActivity;
import com.zentabex.hd4kiptvplayervideoslist.activtiy.MultiFlashApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobMainActivityTest {

    @Test
    public void appStartsOnTheMainScreenWithItsGrid() {
        MobMainActivity activity = Robolectric.buildActivity(MobMainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof MultiFlashApp);
        assertEquals(20, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
