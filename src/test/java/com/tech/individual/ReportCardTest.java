/*
 * Robolectric tests for the report card list in MainActivity and the term list in
 * TermListActivity, run against the local school server. setUp prepares the host and stores child
 * id "101" before any screen is built. Each screen helper builds its activity and polls the main
 * looper until the list's second row is bound. The row lookup returns null until then, so the
 * polling never throws. Tests then click a row and check the sheet, toast, download request or
 * permission request that follows.
 */
package com.tech.individual;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.activity.MainActivity;
import com.tech.individual.activity.TermListActivity;
import com.tech.individual.fragment.BottomDialogFragment;
import com.tech.individual.util.SharePreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportCardTest {
    @Before
    public void setUp() throws Exception {
        TestHost.prepare();
        // Screens read this id when they request data, and the download test expects it inside the
        // PDF URL.
        new SharePreferenceClass(RuntimeEnvironment.getApplication()).setChildId("101");
    }

    private MainActivity reportCard() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_report_card).performClick();
        // Waiting for position 1 rather than 0 makes sure at least two exams are bound, since one
        // test clicks row 1.
        TestHost.idleUntil(() -> row(activity, 1) != null);
        return activity;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        // MainActivity shows the report card as a fragment inside R.id.container, while other
        // activities use the window's content view, so one lookup serves both.
        View root = activity.findViewById(activity instanceof MainActivity ? R.id.container : android.R.id.content);
        RecyclerView list = root.findViewById(R.id.recyclerviewCommon);
        // Null while the list or the row is not yet laid out, which lets idleUntil keep polling.
        return list == null ? null : list.findViewHolderForAdapterPosition(position);
    }

    private static BottomDialogFragment sheet(MainActivity activity) {
        // Returns the first BottomDialogFragment the manager holds, or null when none has been
        // added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BottomDialogFragment) return (BottomDialogFragment) f;
        return null;
    }

    @Test
    public void tappedExamOpensSheetWithItsResults() throws Exception {
        MainActivity activity = reportCard();
        row(activity, 0).itemView.performClick();
        // The dialog exists only some time after the fragment is added, so both are awaited before
        // its list is read.
        TestHost.idleUntil(() -> sheet(activity) != null && sheet(activity).getDialog() != null);
        ListAdapter rows = ((ListView) sheet(activity).getDialog().findViewById(R.id.listResult)).getAdapter();
        List<Object> shown = new ArrayList<>();
        // Collects the adapter items in display order, so the whole list, order included, is
        // compared in one assertion.
        for (int i = 0; i < rows.getCount(); i++) shown.add(rows.getItem(i));
        assertEquals(List.of("English: 78 / 100", "Mathematics: 91 / 100", "Science: 84 / 100", "Hindi: 69 / 100"), shown);
    }

    @Test
    public void examWithoutResultsToastsNoResult() throws Exception {
        MainActivity activity = reportCard();
        row(activity, 1).itemView.performClick();
        // A condition that is already true skips the polling loop, so the main looper is idled
        // exactly once before the toast is read.
        TestHost.idleUntil(() -> true);
        assertEquals("No Result", ShadowToast.getTextOfLatestToast());
        // An exam with no results must not add a sheet at all.
        assertNull(sheet(activity));
    }

    private TermListActivity terms() throws Exception {
        TermListActivity activity = Robolectric.buildActivity(TermListActivity.class).setup().get();
        // As for the report card, waiting for row 1 makes sure both rows the tests click are
        // bound.
        TestHost.idleUntil(() -> row(activity, 1) != null);
        return activity;
    }

    @Test
    public void termTappedWithPermissionDownloadsItsPdf() throws Exception {
        // With both storage permissions granted, the click should start the download instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TermListActivity activity = terms();
        row(activity, 1).itemView.performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Requests are counted right after the click with no idling, so the test relies on the
        // download being queued within the click handler.
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(0));
        assertEquals("https://school-portal.example/api/StudentApi/ReportcardPdf/101/2", request.getUri().toString());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The destination is compared as a full path under the public Downloads directory.
        assertEquals(new File(downloads, "Report Card/01_2").getPath(), request.getDestination().getPath());
    }

    @Test
    public void termTappedWithoutPermissionOnlyAsksForIt() throws Exception {
        // No permission is granted in this test, so the click must only request
        // WRITE_EXTERNAL_STORAGE with code 201 and queue nothing.
        TermListActivity activity = terms();
        row(activity, 0).itemView.performClick();
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(201, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
