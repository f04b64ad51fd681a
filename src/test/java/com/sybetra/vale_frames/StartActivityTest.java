/*
 * Checks that a fresh launch of StartActivity_Kesha hands straight over to the category screen and
 * closes itself.
 */
package com.sybetra.vale_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void freshStartOpensCategoriesAndFinishesLauncher() {
        Activity start = Robolectric.buildActivity(StartActivity_Kesha.class).setup().get();
        // setup() runs the activity through create, start and resume, and the shadow then returns
        // the first Intent it asked to start.
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(CategoriesActivity_Kesha.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
