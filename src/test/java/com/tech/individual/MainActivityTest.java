/*
 * Checks MainActivity's child picker. Both seeded children are listed; a tap stores that child's
 * id in SharePreferenceClass and opens that child's dashboard. Going back rebuilds the list, and
 * the other child can then be picked. It also checks that no device log line contains the second
 * child's name from the server replies.
 */
package com.tech.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.activity.MainActivity;
import com.tech.individual.util.SharePreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsChildrenAndTapShowsThatChildsDashboard() throws Exception {
        TestHost.prepare();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerviewCommon);
        // Waits for exactly two rows, one per child the server returns.
        TestHost.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Aarav Sharma", name(list, 0));
        assertEquals("Ananya Sharma", name(list, 1));
        // A release build writes no request or reply body to the device log.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Ananya")));

        // Position 1 is the second child, whose id "102" must be the one stored in preferences.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestHost.idleUntil(() -> a.findViewById(R.id.tvStudentName) != null);
        assertEquals("102", new SharePreferenceClass(RuntimeEnvironment.getApplication()).getChildId());
        assertEquals("Ananya Sharma", studentName(a));

        // The adapter is kept so the wait below can tell that back rebuilt the list, and does not
        // pass on the old rows still attached.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        a.onBackPressed();
        TestHost.idleUntil(() -> list.getAdapter() != shown && list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Ananya Sharma", name(list, 1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking row 0 again must switch the dashboard and the stored id back to "101".
        TestHost.idleUntil(() -> "Aarav Sharma".equals(studentName(a)));
        assertEquals("101", new SharePreferenceClass(RuntimeEnvironment.getApplication()).getChildId());
    }

    private static String studentName(MainActivity a) {
        TextView v = a.findViewById(R.id.tvStudentName);
        // Returns null until the dashboard layout that holds tvStudentName is inflated.
        return v == null ? null : v.getText().toString();
    }

    private static String name(RecyclerView list, int i) {
        // Assumes the row is laid out; if it has no view holder yet, this throws instead of
        // returning.
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvChildranName)).getText().toString();
    }
}
