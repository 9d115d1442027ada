/*
 * Starts the school-detail request, then shows either the child list or the dashboard, depending
 * on whether a child id is already stored. Both views share one screen, and showDashboard and
 * onBackPressed switch between them by toggling visibility: the list and message on one side, the
 * fragment container and bottom navigation on the other. Tapping a child writes its id, name and
 * image to preferences before the dashboard appears, so the dashboard fragments can read that
 * child. Fragments are swapped only through the bottom navigation listener, which calls
 * showFragment.
 */
package com.tech.individual.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.tech.individual.R;
import com.tech.individual.adapter.SelectChindranAdapter;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.fragment.AttendanceFragment;
import com.tech.individual.fragment.ProfileFragment;
import com.tech.individual.fragment.ReportCardFragment;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.interfaces.GetDataService;
import com.tech.individual.model.StudentDetailModel;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher and home. Until a child is chosen, and on back from the dashboard, it lists the
 * parent's children; a tap stores the child and shows the dashboard: ProfileFragment,
 * AttendanceFragment and ReportCardFragment behind a bottom navigation. It also stores the
 * school's name and currency sign for the other screens.
 */
public class MainActivity extends AppCompatActivity implements ClickListenerInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvNodata)
    TextView tvNodata;
    @BindView(R.id.recyclerviewCommon)
    RecyclerView recyclerviewCommon;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.bottomNavigation)
    BottomNavigationView bottomNavigation;

    private SharePreferenceClass prefs;
    private GetDataService mService;
    /**
     * The list from the last successful child request. It is the same list handed to the adapter,
     * so a tapped position in onItemClick indexes straight into it.
     */
    private ArrayList<StudentDetailModel.ChildDetail> childList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView so the @BindView fields are found; every method below uses
        // them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        prefs = new SharePreferenceClass(this);
        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        // The listener is registered before showDashboard selects the home item, so that first
        // selection already puts ProfileFragment in the container.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(item.getItemId());
            // Returning true makes the bar mark the tapped item as selected.
            return true;
        });
        // Requested on every launch in both branches; it only writes preferences and never touches
        // a view, so its timing against the child list does not matter.
        getSchoolDetail();
        // An empty stored child id means no child has been chosen yet, so the list is fetched
        // instead of the dashboard.
        if (prefs.getChildId().isEmpty()) {
            getChildList();
        } else {
            showDashboard();
        }
    }

    private void getSchoolDetail() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            mService.getSchoolDetail().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject body = response.body();
                    // The stored school name and currency sign change only when the HTTP call
                    // succeeds and the "response" field is exactly "1"; otherwise, and on failure,
                    // earlier stored values stay as they were.
                    if (response.isSuccessful() && body != null && body.get("response").getAsString().equals("1")) {
                        JsonObject school = body.getAsJsonObject("data");
                        prefs.setSchoolName(school.get("name").getAsString());
                        prefs.setCurrencySign(school.get("currency_symbol").getAsString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }
    }

    private void getChildList() {
        // Without a connection, the message replaces the request and no call is made.
        if (!ConnectionDetector.isConnectingToInternet(this)) {
            tvNodata.setVisibility(View.VISIBLE);
            tvNodata.setText("No Internet Connection");
            return;
        }
        // This app has no sign-in, so the parent is the stored user id (0 until one is stored).
        mService.getChildDetail(String.valueOf(prefs.getUserId())).enqueue(new Callback<StudentDetailModel>() {
            @Override
            public void onResponse(Call<StudentDetailModel> call, Response<StudentDetailModel> response) {
                StudentDetailModel model = response.body();
                if (response.isSuccessful() && model != null) {
                    // Any "response" other than "1" (compared ignoring case), or missing data,
                    // shows the server's msg. An unsuccessful HTTP result or an empty body shows
                    // nothing at all.
                    if (model.getResponse().equalsIgnoreCase("1") && model.getData() != null) {
                        childList = model.getData();
                        // The layout manager and adapter are set again on every fetch, so a
                        // refetch after back replaces the old rows.
                        recyclerviewCommon.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        // The activity is both the host and the listener, so a row tap arrives in
                        // onItemClick with its position in childList.
                        recyclerviewCommon.setAdapter(new SelectChindranAdapter(MainActivity.this, childList, MainActivity.this));
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                        tvNodata.setText(model.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentDetailModel> call, Throwable t) {
                tvNodata.setVisibility(View.VISIBLE);
                tvNodata.setText(getString(R.string.somthing_wrong));
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        StudentDetailModel.ChildDetail child = childList.get(position);
        prefs.setChildId(child.getId());
        prefs.setStudentName(child.getName());
        prefs.setStudentImage(child.getImage());
        // Preferences are written before the dashboard opens, so fragments created by the home
        // selection already see the new child.
        showDashboard();
    }

    @Override
    public void onItemClickReply(int position) {

    }

    /**
     * The message is hidden too, in case an earlier failed fetch left it showing.
     */
    private void showDashboard() {
        tvNodata.setVisibility(View.GONE);
        recyclerviewCommon.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        bottomNavigation.setVisibility(View.VISIBLE);
        // Selecting the item shows its fragment, and a later pick starts on home again.
        bottomNavigation.setSelectedItemId(R.id.navigation_home);
    }

    @Override
    public void onBackPressed() {
        // A visible container means the dashboard is showing; otherwise back leaves the activity
        // as usual.
        if (container.getVisibility() == View.VISIBLE) {
            // Back on the dashboard lists the children again, so another child can be chosen.
            container.setVisibility(View.GONE);
            bottomNavigation.setVisibility(View.GONE);
            recyclerviewCommon.setVisibility(View.VISIBLE);
            // The list is fetched again rather than reusing childList, so it reflects the server
            // at that moment.
            getChildList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any id other than attendance or report card, including navigation_home, falls through to
     * ProfileFragment.
     */
    private void showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navigation_attendance) {
            fragment = new AttendanceFragment();
        } else if (itemId == R.id.navigation_report_card) {
            fragment = new ReportCardFragment();
        } else {
            fragment = new ProfileFragment();
        }
        // Fragments are replaced without adding to the back stack, so back never steps through
        // tabs and is handled only by onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
