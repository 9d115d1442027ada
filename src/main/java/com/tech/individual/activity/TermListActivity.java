/*
 * Lists exam terms and downloads the chosen term's report card PDF. Instead of the shared request
 * helper, this screen calls the Retrofit service directly and shows its own ProgressDialog around
 * the call. The callback passes the body to getResponse, which fills the RecyclerView through
 * TermListAdapter with this activity as click listener, or shows a no-data message. The termList
 * field links the two stages: onItemClick reads the tapped term's id from it, so it must hold the
 * same list the adapter was given.
 */
package com.tech.individual.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tech.individual.R;
import com.tech.individual.adapter.TermListAdapter;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.interfaces.ApiResponse;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.interfaces.GetDataService;
import com.tech.individual.model.TermListModel;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.DownloadFile;
import com.tech.individual.util.RequestPermission;
import com.tech.individual.util.SharePreferenceClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermListActivity extends AppCompatActivity implements ApiResponse, ClickListenerInterface {

    @BindView(R.id.tvNodata)
    TextView tvNodata;
    @BindView(R.id.recyclerviewCommon)
    RecyclerView recyclerviewCommon;
    private SharePreferenceClass prefs;
    /**
     * Set up in onCreate, shown just before each call and dismissed in both Retrofit callbacks and
     * in onDestroy.
     */
    private ProgressDialog pd;
    private GetDataService mService;
    /**
     * Null until a successful response with data arrives; onItemClick indexes it by adapter
     * position.
     */
    private ArrayList<TermListModel.Data> termList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comman_recycle);
        ButterKnife.bind(this);
        prefs = new SharePreferenceClass(TermListActivity.this);
        // Built once per activity from the shared Retrofit instance.
        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        pd = new ProgressDialog(this);
        pd.setTitle("Loading!");
        pd.setMessage("Please wait ... ");
        // Not cancelable, so the user cannot dismiss the dialog while the list is loading; only
        // the callbacks close it.
        pd.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Download Report Card");

        getTermList();
    }

    private void getTermList() {
        if (ConnectionDetector.isConnectingToInternet(TermListActivity.this)) {
            Call<TermListModel> call = mService.getTermList();
            // Shown before enqueue. Retrofit on Android delivers both callbacks on the main
            // thread, so they can touch the dialog and views directly.
            pd.show();
            call.enqueue(new Callback<TermListModel>() {
                @Override
                public void onResponse(Call<TermListModel> call, Response<TermListModel> response) {
                    pd.dismiss();

                    // An unsuccessful HTTP status or a network failure only closes the dialog; no
                    // message is shown and the list stays as it was.
                    if (response.isSuccessful()) {
                        // The service name is passed as an empty string because getResponse here
                        // ignores it.
                        getResponse(response.body(), "");
                    }
                }

                @Override
                public void onFailure(Call<TermListModel> call, Throwable t) {
                    pd.dismiss();
                }
            });

        } else {
            Toast.makeText(TermListActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getResponse(Object response, Object serviceName) {

        TermListModel model = (TermListModel) response;
        if (model.getResponse().equalsIgnoreCase("1")) {
            if (model.getData() != null) {
                // If data is null, termList keeps its earlier value, which is null on the first
                // load, so the check below shows "No term found...".
                termList = model.getData();
            }
            if (termList != null && termList.size() != 0) {
                final LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false);

                // This setup runs each time a non-empty list arrives; getTermList is only called
                // from onCreate, so it runs once per screen.
                recyclerviewCommon.setLayoutManager(linearLayoutManager);

                DividerItemDecoration dividerItemDecoration =
                        new DividerItemDecoration(recyclerviewCommon.getContext(), linearLayoutManager.getOrientation());

                recyclerviewCommon.addItemDecoration(dividerItemDecoration);
                recyclerviewCommon.setItemAnimator(new DefaultItemAnimator());
                recyclerviewCommon.setBackgroundColor(Color.WHITE);

                // The activity is passed both as context and as the ClickListenerInterface, so
                // taps arrive in onItemClick with positions into termList.
                TermListAdapter adapter = new TermListAdapter(this, termList, this);
                recyclerviewCommon.setAdapter(adapter);
                tvNodata.setVisibility(View.GONE);
                recyclerviewCommon.setVisibility(View.VISIBLE);

            } else {
                tvNodata.setVisibility(View.VISIBLE);
                recyclerviewCommon.setVisibility(View.GONE);
                tvNodata.setText("No term found...");
            }

        } else {
            Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemClick(int position) {

        // The address ends in childId/termId, built from the stored child id and the tapped term's
        // id.
        String invoiceURL = "https://school-portal.example/api/StudentApi/ReportcardPdf/" + prefs.getChildId() + "/" + termList.get(position).getId();
        // file name is built from the last two path segments of the URL
        String fileName = invoiceURL.substring(invoiceURL.lastIndexOf('/') - 2);
        // Traced: with child id 1234 and term id 7, the cut starts two characters before the last
        // slash, giving "34/7" and then "34_7". Unlike the receipt screen, no "Invoice" prefix is
        // added.
        fileName = fileName.replace("/", "_");

        // Downloads only when permission is already held; otherwise nothing happens until the user
        // taps the term again.
        if (RequestPermission.request(TermListActivity.this)) {
            // Saved under a "Report Card" folder; the object is not kept.
            new DownloadFile(invoiceURL, TermListActivity.this, "Report Card" + "/" + fileName, false);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        {
            // Both cases check only the first result. On a denial with the permission still
            // missing on API 23 or later, they show an OK/Cancel dialog whose OK asks again. An
            // empty result array does nothing.
            switch (requestCode) {
                case 201: {
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(TermListActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                RequestPermission.showMessageOKCancel((dialog, which) -> RequestPermission.request(TermListActivity.this), TermListActivity.this);
                                return;
                            }
                        }
                    }

                }
                break;
                case 202: {
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(TermListActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                RequestPermission.showMessageOKCancel((dialog, which) -> RequestPermission.request(TermListActivity.this), TermListActivity.this);
                                return;
                            }
                        }
                    }

                }
                break;
            }
        }


    }

    /**
     * Required by ClickListenerInterface; reply taps do nothing on this screen.
     */
    @Override
    public void onItemClickReply(int position) {

    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because onDestroy can run while a request is still in flight and the dialog is
        // still showing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

    }
}
