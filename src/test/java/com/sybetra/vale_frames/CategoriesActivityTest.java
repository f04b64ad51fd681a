/*
 * Robolectric tests of the category screen. The first start must seed twelve preference keys
 * without overwriting values already saved. The first two tiles must start their galleries
 * directly. Back must leave the app through a clear-top start of an activity that finishes at
 * once.
 */
package com.sybetra.vale_frames;

import static com.sybetra.vale_frames.EditorTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    /**
     * The keys the category screen must seed; each missing one is expected to become L.
     */
    private static final String[] KEYS = {"D1", "D2", "D3", "S1", "S2", "S3", "3D1", "3D2", "3D3", "TypeD", "TypeS", "Type3D"};

    private CategoriesActivity_Kesha open() {
        // setup drives create, start and resume, so any seeding done in onCreate has run before
        // the preferences are read.
        return Robolectric.buildActivity(CategoriesActivity_Kesha.class).setup().get();
    }

    @Test
    public void firstStartSeedsEveryKeyAndKeepsExistingValues() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Snowfall", Context.MODE_PRIVATE);
        // Two keys are preset to U before the activity starts, so the check can tell seeding apart
        // from overwriting.
        prefs.edit().putString("S2", "U").putString("TypeD", "U").commit();
        open();
        for (String key : KEYS) {
            String expected = key.equals("S2") || key.equals("TypeD") ? "U" : "L";
            assertEquals(key, expected, prefs.getString(key, null));
        }
    }

    @Test
    public void tilesOpenTheirGalleriesAtOnceWithNoAd() {
        CategoriesActivity_Kesha categories = open();
        categories.findViewById(R.id.ll_1).performClick();
        follow(categories, DualGalleryActivity_Kesha.class);
        categories.findViewById(R.id.ll_2).performClick();
        follow(categories, SingleGalleryActivity_Kesha.class);
    }

    @Test
    public void backLeavesTheApp() {
        CategoriesActivity_Kesha categories = open();
        categories.onBackPressed();
        assertTrue(categories.isFinishing());
        Intent next = shadowOf(categories).peekNextStartedActivity();
        // Only the CLEAR_TOP bit is compared, so other flags on the intent do not affect the
        // result.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(follow(categories, Ads_Launch_Activity.class).isFinishing());
    }
}
