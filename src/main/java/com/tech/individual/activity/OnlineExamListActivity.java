/*
 * Shows the student's online exams in a swipe-to-refresh list and routes each tapped exam to one
 * of three outcomes. The list is fetched through CommonAsyncTask, which is handed this activity as
 * its ApiResponse; getResponse then receives the model, swaps in the list and builds a new
 * adapter. onItemClick reads that same list by position. For an exam whose publish_result is "0"
 * it either refuses further attempts or slides in the description fragment. Any other exam opens
 * the report screen. Back first pops that fragment, and the list is fetched again each time the
 * activity restarts.
 */
package com.tech.individual.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.tech.individual.R;
import com.tech.individual.adapter.OnlineExamListAdapter;
import com.tech.individual.fragment.OnlineExamDescriptionFragment;
import com.tech.individual.interfaces.ApiResponse;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.model.OnlineExamListModel;
import com.tech.individual.util.CommonAsyncTask;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import java.util.ArrayList;

public class OnlineExamListActivity extends AppCompatActivity implements ApiResponse, ClickListenerInterface {

    SharePreferenceClass prefs;
    /**
     * Rows currently bound to the adapter; onItemClick indexes it by adapter position, so it is
     * replaced only in getResponse right before a matching adapter is built.
     */
    ArrayList<OnlineExamListModel.ExamList> onlineExamList;
    private CommonAsyncTask asyncTask;

    @BindView(R.id.recyclerviewCommon) RecyclerView recyclerView;
    @BindView(R.id.tvNodata) TextView tvNoData;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_list);
        ButterKnife.bind(this);
        prefs = new SharePreferenceClass(this);
        asyncTask = new CommonAsyncTask(this);
        onlineExamList = new ArrayList<>();
        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Online Exam");

        // Pull-to-refresh reruns the same fetch; the spinner is cleared either in getResponse or
        // in the offline branch.
        mSwipeRefreshLayout.setOnRefreshListener(this::getOnlineExamList);
        getOnlineExamList();
    }

    /**
     * This method is to fetch online Exam List
     */
    private void getOnlineExamList() {
        if (ConnectionDetector.isConnectingToInternet(OnlineExamListActivity.this)) {
            asyncTask.getOnlineExamList(prefs.getStudentSessionId(),"onlineExam");
        } else {
            // No request is sent here, so no response will arrive to stop the refresh spinner; it
            // is stopped directly.
            Toast.makeText(OnlineExamListActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This method is for getting Response from WebService
     *
     * @param response    is containing the response
     * @param serviceName is name of service
     */
    @Override
    public void getResponse(Object response, Object serviceName) {
        // Stopped first so the spinner ends whichever branch follows, including the empty and
        // failure ones.
        mSwipeRefreshLayout.setRefreshing(false);
        OnlineExamListModel obj = (OnlineExamListModel) response;
        if (obj.getResponse().equalsIgnoreCase("1")) {
            // A null exam_list keeps the previous rows: if three exams were shown and a refresh
            // returns "1" with no list, the same three are rebound.
            if (obj.getExam_list() != null) {
                onlineExamList = obj.getExam_list();
            }
            if (onlineExamList.size() != 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(OnlineExamListActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                OnlineExamListAdapter onlineExamListAdapter = new OnlineExamListAdapter(OnlineExamListActivity.this, OnlineExamListActivity.this, onlineExamList);
                recyclerView.setAdapter(onlineExamListAdapter);
                tvNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("No Exam Available");
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Any response code other than "1" hides the list but leaves onlineExamList as it was.
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("No Exam Available");
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {

        // Stays 0 when attempt or counter is missing, empty or not a number, so such an
        // unpublished exam is treated as having no attempts left.
        int attemptLeft = 0;

        try {
            if (onlineExamList.get(position).getCounter() != null && !onlineExamList.get(position).getCounter().isEmpty() &&
                    onlineExamList.get(position).getAttempt() != null && !onlineExamList.get(position).getAttempt().isEmpty()) {

                int attempt = Integer.parseInt(onlineExamList.get(position).getAttempt());
                int counter = Integer.parseInt(onlineExamList.get(position).getCounter());
                // Example: attempt "3" and counter "1" give 2 attempts left, so the description
                // opens; attempt "2" and counter "2" give 0, so the snackbar shows instead.
                attemptLeft = attempt - counter;
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        // The order matters: the no-attempts test must run before the plain "0" test, or exhausted
        // exams would still open the description.
        if (onlineExamList.get(position).getPublish_result().equals("0") && attemptLeft <= 0) {
            Snackbar.make(findViewById(android.R.id.content), "You have reached total attempt.", Snackbar.LENGTH_SHORT).show();
        } else if (onlineExamList.get(position).getPublish_result().equals("0")) {
            OnlineExamDescriptionFragment examDescriptionFragment = new OnlineExamDescriptionFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // These keys are the argument names the description fragment receives; the duration is
            // passed as "examTime".
            bundle.putString("examId", onlineExamList.get(position).getId());
            bundle.putString("examName", onlineExamList.get(position).getExam());
            bundle.putString("totalQuestion", onlineExamList.get(position).getTotal_questions());
            bundle.putString("examTime", onlineExamList.get(position).getDuration());
            bundle.putString("examDescription", onlineExamList.get(position).getDescription());
            examDescriptionFragment.setArguments(bundle);
            ft.setCustomAnimations(R.anim.slide_in_up,  // enter
                    R.anim.slide_out_down,  // exit
                    R.anim.slide_out_up,   // popEnter
                    R.anim.slide_in_down);
            ft.replace(R.id.container, examDescriptionFragment);
            // Putting the fragment on the back stack lets onBackPressed pop it to return to the
            // list instead of leaving the activity.
            ft.addToBackStack("");
            ft.commit();
        } else {
            // Every publish_result other than "0", including null-safe non-"0" strings, opens the
            // report with only the exam id and name.
            startActivity(new Intent(OnlineExamListActivity.this, OnlineExamReportActivity.class)
                    .putExtra("examId",onlineExamList.get(position).getId())
                    .putExtra("examName",onlineExamList.get(position).getExam()));
        }

    }

    @Override
    public void onItemClickReply(int position) {

    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // A shown description fragment is closed first, so back never leaves the activity while it
        // is visible.
        if (fm.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            fm.popBackStack();
            return;
        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            super.onBackPressed();
        }

        // When this activity is the first in its task, back from the list starts MainActivity in a
        // cleared task so that it leaves the user in the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (isTaskRoot()) {
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
        // finish runs for every menu item, not only home; the task-root check just decides whether
        // the main screen is launched first.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again on return, for example from an exam or report, so the attempt counts used
        // by onItemClick are current.
        getOnlineExamList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog the task still shows so it is not left on a destroyed window.
        asyncTask.dismissProgressDialog();
    }
}
