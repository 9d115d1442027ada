/*
 * Drives MainActivity under Robolectric against the JSON that TestHost serves, and checks one
 * child's dashboard: the profile lines, the fee total, the birthday wish, the greeting, the
 * consent card and where the cards lead. Each test calls TestHost.prepare first. A test that needs
 * other data changes the shared child record through set and puts the original JSON element back
 * in a finally block, so later tests see the seed again. open stores the child id and the login
 * kind in SharePreferenceClass before building the activity, then idles until the fields are
 * filled.
 */
package com.tech.individual;

import static com.tech.individual.CalendarActivityTest.child;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tech.individual.activity.FeesActivity;
import com.tech.individual.activity.MainActivity;
import com.tech.individual.activity.OnlineExamListActivity;
import com.tech.individual.activity.ProfileActivity;
import com.tech.individual.util.SharePreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void showsChildFeeTotalAndOpensCards() throws Exception {
        TestHost.prepare();
        JsonObject fees = child().getAsJsonObject("fees");
        // The full English month name, such as "April", taken from the clock and independent of
        // the default locale, so it can be compared with the month names in the fee data.
        String month = LocalDate.now().getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        // Builds the expected total the way the screen is expected to: start from due, then add
        // every fee_group amount of each month in order, stopping after the month whose name
        // equals the current month. For example, due 500 with months of 700 and 900, where the
        // second is the current month, gives 2100.
        int total = fees.get("due").getAsInt();
        for (JsonElement m : fees.getAsJsonArray("months")) {
            for (JsonElement g : m.getAsJsonObject().getAsJsonArray("fee_group")) total += g.getAsJsonObject().get("amount").getAsInt();
            if (m.getAsJsonObject().get("name").getAsString().equals(month)) break;
        }
        Activity a = open(false);
        assertEquals("Roll no: 12", text(a, R.id.tvRollNo));
        assertEquals("Class: Class 5", text(a, R.id.tvClassName));
        assertEquals("Sec: A", text(a, R.id.tvSectionName));
        // Locale.US formatting with grouping, so a total of 12500 is expected as "Rs. 12,500".
        assertEquals(String.format(Locale.US, "Rs. %,d", total), text(a, R.id.txtFirstMonthFee));

        // ids and screens are parallel arrays. getNextStartedActivity removes the intent it
        // returns, so each pass of the loop sees only the activity started by its own click.
        int[] ids = {R.id.card_fees, R.id.txtSeeProfile, R.id.cardSeeOnlineExam};
        Class<?>[] screens = {FeesActivity.class, ProfileActivity.class, OnlineExamListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void birthdayWishOnlyOnTheDay() throws Exception {
        TestHost.prepare();
        JsonElement dob = child().get("dob");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Only the day and month may decide the wish, so the year is moved to 2016. Because 2016
        // is a leap year, withYear keeps 29 February when the test runs on that day.
        try {
            set("dob", new JsonParser().parse('"' + LocalDate.now().withYear(2016).format(f) + '"'));
            Activity a = open(false);
            assertEquals(View.VISIBLE, a.findViewById(R.id.txtBirthdayWish).getVisibility());
            assertEquals("Wishing you a very Happy Birthday Aarav Sharma !!", text(a, R.id.txtBirthdayWish));

            set("dob", new JsonParser().parse('"' + LocalDate.now().plusDays(1).withYear(2016).format(f) + '"'));
            assertEquals(View.GONE, open(false).findViewById(R.id.txtBirthdayWish).getVisibility());
        } finally {
            set("dob", dob);
        }
    }

    @Test
    public void wishesGuardianOrStudentAndHidesConsentForStudent() throws Exception {
        TestHost.prepare();
        // A parent login greets the guardian and shows the consent card.
        Activity parent = open(false);
        assertEquals(", Rohit Sharma !", text(parent, R.id.txt_wisher_name));
        assertEquals(View.VISIBLE, parent.findViewById(R.id.card_concern).getVisibility());

        // A student login greets the student and hides the consent card.
        Activity student = open(true);
        assertEquals(", Aarav Sharma !", text(student, R.id.txt_wisher_name));
        assertEquals(View.GONE, student.findViewById(R.id.card_concern).getVisibility());
    }

    @Test
    public void noMonthInPastYearShowsFirstMonthFeePlusDue() throws Exception {
        TestHost.prepare();
        JsonElement fees = child().get("fees");
        try {
            set("fees", new JsonParser().parse("{due:'500',months:[{name:'Term 1',fee_group:[{name:'Tuition',amount:700}]},"
                    + "{name:'Term 2',fee_group:[{name:'Tuition',amount:900}]}]}"));
            assertEquals(String.format(Locale.US, "Rs. %,d", 700 + 500), text(open(false), R.id.txtFirstMonthFee));
        } finally {
            set("fees", fees);
        }
    }

    @Test
    public void noFeeMonthsShowsOnlyTheDue() throws Exception {
        TestHost.prepare();
        JsonElement fees = child().get("fees");
        try {
            set("fees", new JsonParser().parse("{due:'500',months:[]}"));
            assertEquals("Rs. 500", text(open(false), R.id.txtFirstMonthFee));
        } finally {
            set("fees", fees);
        }
    }

    private static void set(String key, JsonElement value) {
        // The lock is the server's data object, so the change never overlaps a reply that the
        // server thread is building from the same JSON.
        synchronized (TestHost.server.data) {
            child().add(key, value);
        }
    }

    private static MainActivity open(boolean student) throws Exception {
        SharePreferenceClass prefs = new SharePreferenceClass(RuntimeEnvironment.getApplication());
        prefs.setChildId("101");
        prefs.setIsStudentLogin(student);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait covers both the student fields and the fee total. A non-empty currency sign in
        // preferences shows that the request which stores it has also finished.
        TestHost.idleUntil(() -> !text(a, R.id.tvRollNo).isEmpty() && !text(a, R.id.txtFirstMonthFee).isEmpty()
                && !prefs.getCurrencySign().isEmpty());
        // Runs any work posted on the main thread for up to 3 seconds of simulated time, so
        // delayed updates have landed before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returns "" for a view that is not inflated yet, so idleUntil conditions evaluate to
        // false instead of throwing.
        return v == null ? "" : v.getText().toString();
    }
}
