/*
 * Robolectric tests of the attendance tab inside MainActivity, reusing CalendarActivityTest's
 * fixtures and checks. Each test seeds prefs, swaps the test server's attendance for child 101,
 * opens the tab, then asserts the calendar grid, the totals or the no-data text.
 */
package com.tech.individual;

import static com.tech.individual.CalendarActivityTest.*;
import static org.junit.Assert.*;

import android.view.View;

import com.google.gson.*;
import com.tech.individual.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AttendanceFragmentTest {
    /**
     * Static so the tests can drive the activity lifecycle after tab returns.
     */
    static ActivityController<MainActivity> main;

    static View tab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        a.findViewById(R.id.navigation_attendance).performClick();
        settle();
        // Returns the fragment's root view in the container once the tab click and its requests
        // have settled.
        return a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void showsCurrentMonthWithTotals() throws Exception {
        prefs();
        JsonObject att = thisMonth();
        with(att, () -> assertMonth(tab(), LocalDate.now().getYear(), LocalDate.now().getMonthValue(), att));
    }

    @Test
    public void checkLoadsChosenMonthOrRejectsPlaceholder() throws Exception {
        prefs();
        JsonObject att = october();
        with(att, () -> {
            View root = tab();
            check(root, 10, "2026");
            settle();
            assertMonth(root, 2026, 10, att);
            // A full pause-to-resume cycle must neither reset the chosen month nor load a
            // different one.
            main.pause().stop().restart().start().resume();
            settle();
            assertMonth(root, 2026, 10, att);
            swap(new JsonObject());
            check(root, 10, "2026");
            settle();
            assertFalse(root.findViewById(R.id.layoutMonth).isShown());
            assertTrue(root.findViewById(R.id.tvNodata).isShown());
            assertEquals("No data found", text(root, R.id.tvNodata));
            // Month index 0 is the "Select Month" placeholder, so validation rejects it before any
            // request and the progress bar stays gone.
            check(root, 0, "2026");
            assertEquals("Please select Month", toast());
            assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        });
    }

    @Test
    public void withoutConnectionSaysSo() throws Exception {
        prefs();
        offline();
        View root = tab();
        assertTrue(root.findViewById(R.id.tvNodata).isShown());
        assertEquals("No Internet Connection", text(root, R.id.tvNodata));
        // With the month spinner still on its placeholder, the check is refused with the month
        // prompt.
        root.findViewById(R.id.btnCheck).performClick();
        assertEquals("Please select Month", toast());
    }
}
