/*
 * Robolectric tests and shared fixtures for the attendance calendar. Static helpers swap child
 * 101's attendance on the in-process test server, wait for pending HTTP calls and main-looper
 * work, drive the month and year spinners, and compare the rendered seven-column grid and per-type
 * totals with the records. AttendanceFragmentTest imports the same helpers, so changing one
 * changes both suites.
 */
package com.tech.individual;

import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.google.gson.*;
import com.tech.individual.activity.CalendarActivity;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.util.SharePreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.*;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * Order matters: TYPES.get(i) names the total shown in TOTALS[i], and assertMonth counts into
     * n by this same index.
     */
    static final List<String> TYPES = Arrays.asList("Present", "Absent", "Late", "Half Day", "Holiday");
    static final int[] TOTALS = {R.id.tvTotalPresent, R.id.tvTotalAbsent, R.id.tvTotalLate, R.id.tvHalfday, R.id.tvTotalHoliday};

    static JsonObject child() {
        for (JsonElement s : TestHost.server.data.getAsJsonArray("students"))
            if (s.getAsJsonObject().get("id").getAsString().equals("101")) return s.getAsJsonObject();
        throw new AssertionError();
    }

    static JsonElement swap(JsonElement att) {
        // Locks the server's data, which it may be reading to serve a request, and returns the old
        // value so that with can restore it.
        synchronized (TestHost.server.data) {
            JsonElement old = child().get("attendance");
            child().add("attendance", att);
            return old;
        }
    }

    interface Body {
        void run() throws Exception;
    }

    static void with(JsonObject att, Body body) throws Exception {
        JsonElement old = swap(att);
        try {
            body.run();
        } finally {
            // Restores the seed even when body throws, so later tests see the original attendance.
            swap(old);
        }
    }

    static JsonObject thisMonth() {
        JsonObject att = new JsonObject();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // Six records four days apart from the 1st: days 1, 5, 9, 13, 17 and 21 get Present,
        // Absent, Late, Half Day, Holiday and Present, so the totals are 2, 1, 1, 1, 1.
        for (int d = 0; d < 6; d++) att.addProperty(first.plusDays(d * 4).toString(), TYPES.get(d % 5));
        return att;
    }

    /** Seed records, October 2026's also in the October the totals count (they get no year: the latest one). */
    static JsonObject october() {
        JsonObject att;
        synchronized (TestHost.server.data) { att = child().getAsJsonObject("attendance").deepCopy(); }
        // Going back nine months stays in this year from October onward and falls in last year
        // before October, so year is that of the latest October up to now.
        int year = LocalDate.now().minusMonths(9).getYear();
        // k.substring(4) keeps "-10-DD", so each seeded October record is copied under that year;
        // when the year is 2026, the copy overwrites the record with the same value.
        for (String k : new ArrayList<>(att.keySet())) if (k.startsWith("2026-10-")) att.add(year + k.substring(4), att.get(k));
        return att;
    }

    static void prefs() throws Exception {
        TestHost.prepare();
        SharePreferenceClass p = new SharePreferenceClass(RuntimeEnvironment.getApplication());
        // These ids must match the seeded student, since child() looks up "101".
        p.setChildId("101");
        p.setStudentSessionId("501");
    }

    static void offline() {
        // A null active network makes ConnectionDetector report offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Idles until no request runs or waits and no reply is queued. */
    static void settle() throws InterruptedException {
        OkHttpClient http = (OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory();
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Both counts must be zero and the looper idle at the same moment, because a finished
            // call posts its callback to the main looper and that callback may start another
            // request.
            return http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void check(View root, int month, String year) {
        Spinner y = root.findViewById(R.id.spinner_year);
        ((Spinner) root.findViewById(R.id.spinner_month)).setSelection(month);
        // Every item equal to year is selected, so the last match wins; with no match, the year
        // spinner keeps its selection.
        for (int i = 0; i < y.getCount(); i++) if (y.getItemAtPosition(i).equals(year)) y.setSelection(i);
        root.findViewById(R.id.btnCheck).performClick();
    }

    static void assertMonth(View root, int year, int month, JsonObject att) {
        Spinner m = root.findViewById(R.id.spinner_month), y = root.findViewById(R.id.spinner_year);
        assertEquals("Select Month", m.getItemAtPosition(0));
        assertEquals(java.time.Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH), m.getSelectedItem());
        assertEquals("Select Year", y.getItemAtPosition(0));
        assertEquals("" + year, y.getSelectedItem());
        RecyclerView rv = root.findViewById(R.id.recyclerviewCommon);
        // Measuring and laying out at 700 pixels wide with unbounded height makes the RecyclerView
        // bind every cell, so findViewHolderForAdapterPosition below returns holders instead of
        // null.
        rv.measure(makeMeasureSpec(700, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        rv.layout(0, 0, 700, rv.getMeasuredHeight());
        assertEquals(7, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        Calendar c = new GregorianCalendar(year, month - 1, 1);
        StringBuilder want = new StringBuilder(), got = new StringBuilder();
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) expects three blank
        // "/ " cells first.
        for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) want.append("/ ");
        int[] n = new int[5];
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            JsonElement t = att.get(String.format("%04d-%02d-%02d", year, month, d));
            // Each day expects "day/type ", with an empty type for days without a record; for
            // example, "5/Absent 6/ ".
            want.append(d).append('/').append(t == null ? "" : t.getAsString()).append(' ');
            if (t != null) n[TYPES.indexOf(t.getAsString())]++;
        }
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View cell = rv.findViewHolderForAdapterPosition(i).itemView;
            got.append(text(cell, R.id.txtDay)).append('/').append(text(cell, R.id.txtAttType)).append(' ');
        }
        assertEquals(want.toString(), got.toString());
        assertTrue(root.findViewById(R.id.layoutMonth).isShown());
        // Each total must read as the count of that type in the month; for example, "2" for
        // Present with thisMonth's records.
        for (int t = 0; t < 5; t++) assertEquals(TYPES.get(t), "" + n[t], text(root, TOTALS[t]));
    }

    static View open() throws Exception {
        View root = Robolectric.buildActivity(CalendarActivity.class).setup().get().findViewById(android.R.id.content);
        settle();
        return root;
    }

    @Test
    public void showsCurrentMonthWithTotals() throws Exception {
        prefs();
        JsonObject att = thisMonth();
        with(att, () -> assertMonth(open(), LocalDate.now().getYear(), LocalDate.now().getMonthValue(), att));
    }

    @Test
    public void checkLoadsChosenMonthOrRejectsPlaceholders() throws Exception {
        prefs();
        JsonObject att = october();
        with(att, () -> {
            View root = open();
            check(root, 10, "2026");
            settle();
            assertMonth(root, 2026, 10, att);
            swap(new JsonObject());
            check(root, 10, "2026");
            settle();
            // Unlike the fragment, this screen reports an empty month with a toast and hides the
            // month layout.
            assertEquals("No record found", toast());
            assertFalse(root.findViewById(R.id.layoutMonth).isShown());
            check(root, 0, "2026");
            assertEquals("Please select Month", toast());
            // Rejected input must not leave the non-cancelable loading dialog showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            check(root, 10, "Select Year");
            assertEquals("Please Select year", toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void withoutConnectionSaysSo() throws Exception {
        prefs();
        View root = open();
        offline();
        // Going offline after a normal open: the check is refused before any request, with a toast
        // and no dialog.
        check(root, 10, "2026");
        assertEquals("No Internet Connection", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reopening while offline reports it at once; the later check then fails month validation
        // first.
        root = open();
        assertEquals("No Internet Connection", toast());
        root.findViewById(R.id.btnCheck).performClick();
        assertEquals("Please select Month", toast());
    }
}
