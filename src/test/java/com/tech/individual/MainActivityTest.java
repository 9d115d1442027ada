package com.tech.individual;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.activity.MainActivity;
import com.tech.individual.util.SharePreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsChildrenAndTapShowsThatChildsDashboard() throws Exception {
        TestHost.prepare();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerviewCommon);
        TestHost.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Aarav Sharma", name(list, 0));
        assertEquals("Ananya Sharma", name(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestHost.idleUntil(() -> a.findViewById(R.id.tvStudentName) != null);
        assertEquals("102", new SharePreferenceClass(RuntimeEnvironment.getApplication()).getChildId());
        assertEquals("Ananya Sharma", ((TextView) a.findViewById(R.id.tvStudentName)).getText().toString());
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvChildranName)).getText().toString();
    }
}
