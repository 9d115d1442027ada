/*
 * Lists the child's exam schedules as report cards. getExamList fetches them once the view is
 * created, and getResponse either puts a non-empty list into the RecyclerView, with this fragment
 * as the click listener, or shows a no-data message. Tapping a row opens a bottom sheet with that
 * exam's results, held in bottomDialogFragment so that onStop can close it. A floating button that
 * opens the term list is shown only for one particular application package.
 */
package com.tech.individual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tech.individual.R;
import com.tech.individual.activity.TermListActivity;
import com.tech.individual.adapter.ReportCardAdapter;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.interfaces.GetDataService;
import com.tech.individual.model.ReportCardModel;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportCardFragment extends Fragment implements ClickListenerInterface {
    @BindView(R.id.recyclerviewCommon)
    RecyclerView recyclerviewCommon;
    @BindView(R.id.tvNodata)
    TextView tvNodata;
    @BindView(R.id.progressBar)
    ProgressBar progress;
    @BindView(R.id.linearRecycler)
    LinearLayout linearRecycler;
    @BindView(R.id.fab_download_report)
    FloatingActionButton fabReport;


    private GetDataService mService;
    /**
     * Set by getResponse. onItemClick indexes it with the adapter position, so it must be the same
     * list the adapter was built from.
     */
    private ArrayList<ReportCardModel.Data.ExamSchedule> parentExamList;
    SharePreferenceClass prefs;
    /**
     * The last result sheet opened, kept so onStop can dismiss it.
     */
    private BottomDialogFragment bottomDialogFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        ButterKnife.bind(this, view);
        prefs = new SharePreferenceClass(getActivity());
        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);


        getExamList();

        // The download button is made visible only when the app's package name equals this fixed
        // value; otherwise its visibility is whatever the layout defines.
        if (getActivity().getPackageName().equals("com.nletschool.chasteintellectschools")) {
            fabReport.setVisibility(View.VISIBLE);
        }
        fabReport.setOnClickListener(v -> startActivity(new Intent(getActivity(), TermListActivity.class)));
        return view;
    }


    private void getExamList() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {

            Call<ReportCardModel> call = mService.getExamList(prefs.getChildId());

            // The progress bar is hidden again in both callbacks.
            progress.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<ReportCardModel>() {
                @Override
                public void onResponse(Call<ReportCardModel> call, Response<ReportCardModel> response) {
                    progress.setVisibility(View.GONE);
                    // A reply that comes after the fragment has left its activity is dropped.
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        linearRecycler.setVisibility(View.VISIBLE);
                        getResponse(response.body(), "examList");
                    } else {
                        tvNodata.setText(R.string.somthing_wrong);
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ReportCardModel> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                    tvNodata.setText(R.string.somthing_wrong);
                    tvNodata.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // Without a connection no request is sent and only the message text is changed.
            tvNodata.setText("No Internet Connection");
        }
    }

    public void getResponse(Object response, Object serviceName) {
        // The tag must match the one passed by getExamList. Any other value is ignored.
        if (serviceName.equals("examList")) {
            ReportCardModel res = (ReportCardModel) response;
            // Any response code other than 1 shows the server's message as a toast and leaves the
            // list as it was.
            if (res.getResponse().equalsIgnoreCase("1")) {
                parentExamList = res.getData().getExamSchedule();
                // An empty schedule hides the list and shows the no-report text instead.
                if (parentExamList.size() != 0) {
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerviewCommon.setLayoutManager(mLayoutManager);
                    recyclerviewCommon.setItemAnimator(new DefaultItemAnimator());
                    ReportCardAdapter mAdapter = new ReportCardAdapter(getActivity(), parentExamList, this);
                    recyclerviewCommon.setAdapter(mAdapter);
                    tvNodata.setVisibility(View.GONE);
                    recyclerviewCommon.setVisibility(View.VISIBLE);
                } else {
                    tvNodata.setVisibility(View.VISIBLE);
                    tvNodata.setText("No Report Card");
                    recyclerviewCommon.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getActivity(), res.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        // A schedule with no results shows a No Result toast instead of an empty sheet.
        ArrayList<ReportCardModel.Data.ExamSchedule.ExamResult> examResultArrayList = parentExamList.get(position).getExam_result();
        if (examResultArrayList.size() != 0) {
            bottomDialogFragment = BottomDialogFragment.newInstance(examResultArrayList);
            if (getActivity().getSupportFragmentManager() != null) {
                bottomDialogFragment.show(getActivity().getSupportFragmentManager(), bottomDialogFragment.getTag());
            }
        } else {
            Toast.makeText(getActivity(), "No Result", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemClickReply(int position) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a result sheet that is still visible when the fragment stops; a sheet that was
        // already closed is left alone.
        if (null != bottomDialogFragment && bottomDialogFragment.isVisible()) {
            bottomDialogFragment.dismiss();
        }
    }
}
