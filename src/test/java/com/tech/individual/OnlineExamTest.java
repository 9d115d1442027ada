/*
 * Exercises the online exam flow against the exam data served by TestHost: the list, the
 * description, the question pages, submission and the report. setUp sets the student session id
 * and stores in seedSets how many answer sets the server already holds. Tests that submit compare
 * counts with seedSets and call restore in finally, which cuts the server array back to that size
 * so later tests start from the seed. The helpers build the list or question activity and wait for
 * rows, page forward with btnNext, submit through the confirmation dialog, and search view trees
 * for text.
 */
package com.tech.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.tech.individual.activity.OnlineExamListActivity;
import com.tech.individual.activity.OnlineExamQuestionActivity;
import com.tech.individual.activity.OnlineExamReportActivity;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.fragment.OnlineExamDescriptionFragment;
import com.tech.individual.util.SharePreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class OnlineExamTest {
    /**
     * The size of the server's exam_answers array before the test. restore removes every entry
     * from this index on.
     */
    private int seedSets;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare();
        // This id comes back in submitted answers as student_session_id "501".
        new SharePreferenceClass(RuntimeEnvironment.getApplication()).setStudentSessionId("501");
        seedSets = answers().size();
    }

    @Test
    public void takesAnOpenExamFromTheList() throws Exception {
        try {
            OnlineExamListActivity list = list();
            // Row 0 is an exam that can still be taken, so the tap loads the description fragment
            // into container instead of starting an activity.
            row(list.findViewById(R.id.recyclerviewCommon), 0).performClick();
            TestHost.idleUntil(() -> list.getSupportFragmentManager().findFragmentById(R.id.container) != null);
            assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OnlineExamDescriptionFragment);
            assertTrue(shows(list.getWindow().getDecorView(), "Plants and animals"));
            list.findViewById(R.id.btnStart).performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            // The exam duration is passed to the question screen as an "hh:mm:ss" string.
            assertEquals("00:10:00", started.getStringExtra("examTime"));

            OnlineExamQuestionActivity exam = exam(started);
            RecyclerView pages = exam.findViewById(R.id.recyclerviewCommon);
            // Choosing option B on the first page must mark question number 1 green. Idling lets
            // the adapter update run before the background is read.
            row(pages, 0).findViewById(R.id.rbOptB).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            CardView number = (CardView) row(exam.findViewById(R.id.recyclerQuestionNumber), 0);
            assertEquals(R.drawable.circle_green, shadowOf(number.getBackground()).getCreatedFromResId());
            toLastPage(exam);
            // The third question has no option E, so its button is hidden.
            assertEquals(View.GONE, row(pages, 2).findViewById(R.id.rbOptE).getVisibility());
            submitViaDialog(exam);
            TestHost.idleUntil(() -> dialogShows("Exam Submitted!!"));
            // Only answered questions are counted and sent: one answer gives "attempt 1" and a
            // single entry, with 311 mapped to opt_b.
            assertTrue(dialogShows("You have attempt 1 question"));
            assertEquals(seedSets + 1, answers().size());
            assertEquals("{\"exam_id\":\"31\",\"student_session_id\":\"501\",\"answers\":{\"311\":\"opt_b\"}}", last());
        } finally {
            restore();
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void reportMarksChosenAndCorrectOptions() throws Exception {
        OnlineExamListActivity list = list();
        // Row 1 is an exam that is already done. Its tap starts the report for exam "32" instead
        // of opening the description.
        row(list.findViewById(R.id.recyclerviewCommon), 1).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals("32", started.getStringExtra("examId"));
        OnlineExamReportActivity report = Robolectric.buildActivity(OnlineExamReportActivity.class, started).setup().get();
        RecyclerView rows = report.findViewById(R.id.recyclerviewCommon);
        TestHost.idleUntil(() -> rows.getAdapter() != null);
        // Measures and lays out in a fixed, very tall box so all three report rows get bound view
        // holders before they are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 20000);
        int red = report.getResources().getColor(R.color.redColor1), green = report.getResources().getColor(R.color.greenColor1);
        // Row 0 answered correctly, so A is green. In row 1 the chosen B is red and the correct C
        // is green. In row 2 nothing was chosen, so only the correct C is green.
        assertEquals(green, color(row(rows, 0), R.id.cardOptA));
        assertEquals(red, color(row(rows, 1), R.id.cardOptB));
        assertEquals(green, color(row(rows, 1), R.id.cardOptC));
        assertEquals("5/1", ((TextView) row(rows, 1).findViewById(R.id.txtSelectOption)).getText().toString());
        assertEquals("Not Attempted", ((TextView) row(rows, 2).findViewById(R.id.txtSelectOption)).getText().toString());
        assertEquals(green, color(row(rows, 2), R.id.cardOptC));
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.cardOptE).getVisibility());
        // The question's 15sp is given to the web view in its own density-independent pixels.
        assertEquals(15, ((WebView) row(rows, 0).findViewById(R.id.mathQuestion)).getSettings().getDefaultFontSize());
    }

    @Test
    public void noAttemptLeftShowsSnackbarOnly() throws Exception {
        OnlineExamListActivity list = list();
        // Row 2 has no attempts left: only the snackbar text may appear, with no fragment and no
        // started activity.
        row(list.findViewById(R.id.recyclerviewCommon), 2).performClick();
        TestHost.idleUntil(() -> shows(list.getWindow().getDecorView(), "You have reached total attempt."));
        assertTrue(shows(list.getWindow().getDecorView(), "You have reached total attempt."));
        assertNull(list.getSupportFragmentManager().findFragmentById(R.id.container));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void withoutAnswersNothingIsSent() throws Exception {
        OnlineExamQuestionActivity exam = exam(examIntent("00:10:00"));
        toLastPage(exam);
        submitViaDialog(exam);
        // Submitting with no answer only shows this message. Then 11 simulated minutes run past
        // the 10-minute timer, which must show "Time Over!!" and still send nothing.
        assertTrue(shows(exam.getWindow().getDecorView(), "Please attempt at least one question"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        TestHost.idleUntil(() -> dialogShows("Time Over!!"));
        assertTrue(dialogShows("Time Over!!"));
        assertEquals(seedSets, answers().size());
    }

    @Test
    public void timeOutSubmitsTheAnswers() throws Exception {
        try {
            // A one-second limit in unpadded form. Two simulated seconds let the timer fire, and
            // it must submit the chosen opt_c on its own.
            OnlineExamQuestionActivity exam = exam(examIntent("0:0:1"));
            row(exam.findViewById(R.id.recyclerviewCommon), 0).findViewById(R.id.rbOptC).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestHost.idleUntil(() -> dialogShows("Exam Submitted!!"));
            assertTrue(dialogShows("Exam Submitted!!"));
            assertEquals(seedSets + 1, answers().size());
            assertEquals("{\"exam_id\":\"31\",\"student_session_id\":\"501\",\"answers\":{\"311\":\"opt_c\"}}", last());
        } finally {
            restore();
        }
    }

    @Test
    public void failedSubmitSaysSo() throws Exception {
        OnlineExamQuestionActivity exam = exam(examIntent("00:10:00"));
        row(exam.findViewById(R.id.recyclerviewCommon), 0).findViewById(R.id.rbOptA).performClick();
        toLastPage(exam);
        // Stopping the server makes the submit request fail, so the screen must show its error
        // toast.
        TestHost.server.stop();
        try {
            submitViaDialog(exam);
            TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarts on the same port taken from apiBaseUrl, so the app's HTTP client reaches
            // the server again in later tests.
            TestHost.server.start(HttpUrl.get(RetrofitClientInstance.apiBaseUrl).port());
        }
        // A failed submit must leave the stored answer sets unchanged.
        assertEquals(seedSets, answers().size());
    }

    private static OnlineExamListActivity list() throws Exception {
        OnlineExamListActivity list = Robolectric.buildActivity(OnlineExamListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerviewCommon);
        // Waits until the list shows all three seeded exams.
        TestHost.idleUntil(() -> rows.getChildCount() == 3);
        return list;
    }

    private static Intent examIntent(String time) {
        return new Intent(RuntimeEnvironment.getApplication(), OnlineExamQuestionActivity.class)
                .putExtra("examId", "31").putExtra("examName", "Science Weekly Quiz").putExtra("examTime", time);
    }

    private static OnlineExamQuestionActivity exam(Intent intent) throws Exception {
        OnlineExamQuestionActivity exam = Robolectric.buildActivity(OnlineExamQuestionActivity.class, intent).setup().get();
        RecyclerView pages = exam.findViewById(R.id.recyclerviewCommon);
        // Waits until the first question page is bound.
        TestHost.idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null);
        return exam;
    }

    private static void toLastPage(OnlineExamQuestionActivity exam) throws Exception {
        RecyclerView pages = exam.findViewById(R.id.recyclerviewCommon);
        // Two Next clicks reach the third, last page. next is a fresh local for each pass so the
        // lambda can capture it.
        for (int i = 0; i < 2; i++) {
            int next = i + 1;
            row(pages, i).findViewById(R.id.btnNext).performClick();
            TestHost.idleUntil(() -> pages.findViewHolderForAdapterPosition(next) != null);
        }
        // The save button is visible only on the last page, which proves paging reached it.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.btnSaveNExit).getVisibility());
    }

    private static void submitViaDialog(OnlineExamQuestionActivity exam) {
        exam.findViewById(R.id.btnSaveNExit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int color(View row, int card) {
        return ((CardView) row.findViewById(card)).getCardBackgroundColor().getDefaultColor();
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so an earlier dismissed dialog cannot match.
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Matches on a substring, so a short phrase can match a longer message.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray answers() {
        synchronized (TestHost.server.data) {
            // Copies under the server's lock, so the caller reads a fixed snapshot while the
            // server thread may still append.
            return TestHost.server.data.getAsJsonArray("exam_answers").deepCopy();
        }
    }

    private static String last() {
        JsonArray sets = answers();
        // The last element is the newest submission. toString gives compact JSON, so the expected
        // string must match key order and spacing exactly.
        return sets.get(sets.size() - 1).toString();
    }

    private void restore() {
        synchronized (TestHost.server.data) {
            JsonArray all = TestHost.server.data.getAsJsonArray("exam_answers");
            // Removes at index seedSets again and again; each removal shifts the next extra entry
            // into that index.
            while (all.size() > seedSets) {
                all.remove(seedSets);
            }
        }
    }
}
