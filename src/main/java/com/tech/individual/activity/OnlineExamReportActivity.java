/*
 * onCreate binds the shared list layout, sets the toolbar with an up arrow and the exam name as
 * the title, then requests the report. The request is keyed by the examId extra and the student
 * session id stored in preferences. A successful response goes to showReport, which either fills
 * the list with per-question rows or shows the server's message. The up arrow finishes the screen.
 */
package com.tech.individual.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tech.individual.R;
import com.tech.individual.adapter.OnlineExamReportAdapter;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.interfaces.GetDataService;
import com.tech.individual.model.OnlineExamReportModel;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The published report of one online exam (extras examId, examName): every question with the
 * chosen and the correct option.
 */
public class OnlineExamReportActivity extends AppCompatActivity {
    @BindView(R.id.tvNodata)
    TextView tvNodata;
    @BindView(R.id.recyclerviewCommon)
    RecyclerView recyclerviewCommon;
    private SharePreferenceClass prefs;
    private GetDataService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comman_recycle);
        ButterKnife.bind(this);
        prefs = new SharePreferenceClass(this);
        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("examName"));

        getExamReport(getIntent().getStringExtra("examId"));
    }

    private void getExamReport(String examId) {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            // The same exam id gives a different report for each stored student session.
            mService.getExamReport(examId, prefs.getStudentSessionId()).enqueue(new Callback<OnlineExamReportModel>() {
                @Override
                public void onResponse(Call<OnlineExamReportModel> call, Response<OnlineExamReportModel> response) {
                    // An unsuccessful HTTP result, an empty body or a failed call leaves the list
                    // empty and shows no message.
                    if (response.isSuccessful() && response.body() != null) {
                        showReport(response.body());
                    }
                }

                @Override
                public void onFailure(Call<OnlineExamReportModel> call, Throwable t) {
                }
            });
        } else {
            // Offline, only a toast appears; the screen stays empty until it is opened again.
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void showReport(OnlineExamReportModel model) {
        // All three must hold to show rows; a "1" response with no question_result still falls to
        // the message branch.
        if (model.getResponse().equalsIgnoreCase("1") && model.getData() != null && model.getData().getQuestion_result() != null) {
            recyclerviewCommon.setLayoutManager(new LinearLayoutManager(this));
            recyclerviewCommon.setAdapter(new OnlineExamReportAdapter(this, model.getData().getQuestion_result()));
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            tvNodata.setText(model.getMsg());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow sends android.R.id.home; finishing returns to the screen that opened this
        // one, and the super call still runs for every item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
