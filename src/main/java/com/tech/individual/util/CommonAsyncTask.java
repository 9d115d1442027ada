/*
 * Each public method builds one GetDataService call and hands it, with a caller tag, to run. run
 * shows the dialog, enqueues the call and routes the body back through the activity cast to
 * ApiResponse. One dialog serves every call from an instance, so the first reply to arrive closes
 * it while other calls may still be pending.
 */
package com.tech.individual.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.interfaces.ApiResponse;
import com.tech.individual.interfaces.GetDataService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a GetDataService call for an activity that implements ApiResponse, with a progress dialog
 * while it is pending. A successful reply goes to getResponse with the tag the call was made
 * with; a failed one only closes the dialog.
 */
public class CommonAsyncTask {
    private final Activity activity;
    private final ApiResponse apiResponse;
    private final GetDataService mService;
    private final ProgressDialog pd;

    public CommonAsyncTask(Activity activity) {
        this.activity = activity;
        // Throws ClassCastException at construction if the activity does not implement
        // ApiResponse.
        this.apiResponse = (ApiResponse) activity;
        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        pd = new ProgressDialog(activity);
        pd.setTitle("Loading!");
        pd.setMessage("Please wait ... ");
        // Not cancelable, so back press cannot close it; only a reply, a failure or
        // dismissProgressDialog does.
        pd.setCancelable(false);
    }

    public void getUserDetail(String childId, String tag) {
        run(mService.getUserData(childId), tag);
    }

    public void getCalendar(String childId, String month, String year, String tag) {
        run(mService.getCalender(childId, month, year), tag);
    }

    public void getMonthList(String tag) {
        run(mService.getMonth(), tag);
    }

    public void getYearList(String tag) {
        run(mService.getYear(), tag);
    }

    public void getAttendanceReport(String studentSessionId, String month, String tag) {
        run(mService.getAttandenceReport(studentSessionId, month), tag);
    }

    public void getOnlineExamList(String studentSessionId, String tag) {
        run(mService.getOnlineExamList(studentSessionId), tag);
    }

    public void getPaymentReceipt(String childId, String feesId, String tag) {
        // GetDataService takes the fee id first and the child id second, the reverse of this
        // method's own parameter order.
        run(mService.getPaymentReceipt(feesId, childId), tag);
    }

    public void dismissProgressDialog() {
        if (pd.isShowing()) {
            pd.dismiss();
        }
    }

    private <T> void run(Call<T> call, String tag) {
        // Skips the dialog for a finishing activity, where showing a window can fail.
        if (!activity.isFinishing()) {
            pd.show();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                dismissProgressDialog();
                // Error statuses, empty bodies and replies that reach a finishing activity are
                // dropped without a callback, so the screen gets no signal of them.
                if (response.isSuccessful() && response.body() != null && !activity.isFinishing()) {
                    apiResponse.getResponse(response.body(), tag);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }
}
