/*
 * Runs one timed online exam: it loads the questions for the exam id from the intent, shows them
 * one per page with a strip of question numbers, and counts down the duration passed as "H:M:S".
 * Radio selections are recorded by question position in questionHashMap and
 * positionOfQuestionList. These drive the green markers in the number strip and the JSON built by
 * makeJson. The answers are submitted when the timer ends, when the user confirms via the submit
 * button or back, or when the activity restarts (outside one package id). A server reply of "1" to
 * the submit shows a final dialog that relaunches the exam list in a cleared task.
 */
package com.tech.individual.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.tech.individual.R;
import com.tech.individual.adapter.OnlineExamQNumAdapter;
import com.tech.individual.adapter.OnlineExamQuestionAdapter;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.interfaces.ApiResponse;
import com.tech.individual.interfaces.ClickListenerInterface;
import com.tech.individual.interfaces.GetDataService;
import com.tech.individual.interfaces.QuestionIndicateInterface;
import com.tech.individual.interfaces.QuestionPrevNextInterface;
import com.tech.individual.interfaces.QuestionRadioButtonInterface;
import com.tech.individual.model.BaseModel;
import com.tech.individual.model.OnlineExamQuestionModel;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineExamQuestionActivity extends AppCompatActivity implements ApiResponse, ClickListenerInterface,
        QuestionIndicateInterface, QuestionRadioButtonInterface, QuestionPrevNextInterface {

    @BindView(R.id.recyclerviewCommon) RecyclerView recyclerView;
    @BindView(R.id.recyclerQuestionNumber) RecyclerView recyclerQuestionNumber;
    @BindView(R.id.btnSaveNExit) Button btnSaveNExit;
    @BindView(R.id.txtCountTimer) TextView txtCountTimer;
    @BindView(R.id.txtExamName) TextView txtExamName;
    @BindView(R.id.tvNodata) TextView tvNoData;

    private SharePreferenceClass prefs;
    private GetDataService mService;
    private CountDownTimer countDownTimer;
    private OnlineExamQuestionAdapter examQuestionAdapter;
    private OnlineExamQNumAdapter examQNumAdapter;
    private ProgressDialog pd;
    private String examId;
    private ArrayList<OnlineExamQuestionModel.ExamData> examQuestionList;
    private ArrayList<Integer> positionOfQuestionList;
    /**
     * Maps question position to the id of the chosen option; later choices for the same position
     * overwrite earlier ones, so its size is the count of answered questions.
     */
    private final HashMap<Integer, String> questionHashMap = new HashMap<>();
    /** Set once the server has accepted the answers, so a return to the screen sends none again. */
    private boolean examSubmitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_question);
        ButterKnife.bind(this);

        prefs = new SharePreferenceClass(this);
        pd = new ProgressDialog(OnlineExamQuestionActivity.this);
        pd.setTitle("Loading!");
        pd.setMessage("Please wait ... ");
        pd.setCancelable(false); // disable dismiss by tapping outside of the dialog

        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        examQuestionList = new ArrayList<>();
        positionOfQuestionList = new ArrayList<>();
        txtExamName.setText(getIntent().getExtras().getString("examName"));
        examId = getIntent().getExtras().getString("examId");

        // set timer duration
        String examTime = getIntent().getExtras().getString("examTime");
        long hoursMillis = 0, minutesMillis = 0, secondsMillis = 0;
        if (examTime != null) {
            // Expects exactly three colon-separated numeric parts; a null time leaves all three at
            // 0.
            String array[] = examTime.split(":");

            hoursMillis = TimeUnit.HOURS.toMillis(Long.parseLong(array[0]));
            minutesMillis = TimeUnit.MINUTES.toMillis(Long.parseLong(array[1]));
            secondsMillis = TimeUnit.SECONDS.toMillis(Long.parseLong(array[2]));
        }
        // Example: "01:30:00" gives 3600000 + 1800000 + 0 = 5400000 ms, a 90-minute countdown.
        long timeinMillis = hoursMillis + minutesMillis + secondsMillis;

        // set countTimer
        countDownTimer = new CountDownTimer(timeinMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds remaining are formatted as elapsed time, e.g. 5399000 ms becomes 5399 s,
                // shown as "1:29:59".
                txtCountTimer.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                // At time-out with nothing answered, nothing is sent; the dialog only leads back
                // to the list.
                if (questionHashMap.size() == 0) {
                    timeFinishDialog("Time Over!!","You attempted 0 question.");
                } else {
                    submitExamQuestion(makeJson());
                }
            }
        };
        countDownTimer.start();

        // Horizontal RecyclerView
        LinearLayoutManager layoutQuestionNumber = new LinearLayoutManager(OnlineExamQuestionActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerQuestionNumber.setLayoutManager(layoutQuestionNumber);
        recyclerQuestionNumber.setItemAnimator(new DefaultItemAnimator());

        getExamQuestion(examId);

        btnSaveNExit.setOnClickListener(view -> new AlertDialog.Builder(OnlineExamQuestionActivity.this)
                .setMessage("Do you want to submit exam ?")
                .setCancelable(true)
                .setPositiveButton("Submit", (dialogInterface, i) -> {
                    // Declining to submit with no answers leaves the timer running, so the exam
                    // continues.
                    if (questionHashMap.size() == 0) {
                        Snackbar.make(findViewById(android.R.id.content), "Please attempt at least one question", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The timer is cancelled before submitting so onFinish cannot send the
                        // answers a second time.
                        countDownTimer.cancel();
                        submitExamQuestion(makeJson());
                    }
                })
                .setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss()).show());
    }

    /**
     * This method is to fetch question according to exam_id
     */
    private void getExamQuestion(String examId) {
        if (ConnectionDetector.isConnectingToInternet(OnlineExamQuestionActivity.this)) {
            Call<OnlineExamQuestionModel> call = mService.getExamQuestion(examId, prefs.getStudentSessionId());
            pd.show();
            call.enqueue(new Callback<OnlineExamQuestionModel>() {
                @Override
                public void onResponse(Call<OnlineExamQuestionModel> call, Response<OnlineExamQuestionModel> response) {
                    pd.dismiss();
                    // Non-2xx responses only close the progress dialog.
                    if (response.isSuccessful()) {
                        // The label must match the check in getResponse, which picks the cast and
                        // branch from it.
                        getResponse(response.body(), "examQuestion");
                    }
                }

                @Override
                public void onFailure(Call<OnlineExamQuestionModel> call, Throwable t) {
                    pd.dismiss();
                    // A network failure shows the no-data view in place of the questions.
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(OnlineExamQuestionActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method is to submit the answers of the exam
     */
    private void submitExamQuestion(JsonArray finalJsonArray) {
        if (ConnectionDetector.isConnectingToInternet(OnlineExamQuestionActivity.this)) {
            Call<BaseModel> call = mService.saveExamQuestion(finalJsonArray);
            pd.show();
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    pd.dismiss();
                    if (response.isSuccessful()) {
                        // The body is passed on as a BaseModel; getResponse reads its response
                        // code.
                        getResponse(response.body(), "saveExam");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    pd.dismiss();
                    // The timer has already been cancelled by every caller, so after this failure
                    // nothing resubmits automatically.
                    Toast.makeText(OnlineExamQuestionActivity.this, getString(R.string.somthing_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(OnlineExamQuestionActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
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
        if (serviceName.equals("examQuestion")) {
            OnlineExamQuestionModel obj = (OnlineExamQuestionModel) response;
            // A response code other than "1" leaves the screen unchanged, with no questions bound.
            if (obj.getResponse().equalsIgnoreCase("1")) {
                if (obj.getExam_data() != null) {
                    examQuestionList = obj.getExam_data();
                }
                if (examQuestionList.size() != 0) {
                    LinearLayoutManager layoutQuestion = new LinearLayoutManager(OnlineExamQuestionActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(layoutQuestion);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // Both adapters share examQuestionList, so a position means the same question
                    // in the pager and in the number strip.
                    examQuestionAdapter = new OnlineExamQuestionAdapter(OnlineExamQuestionActivity.this, examQuestionList, OnlineExamQuestionActivity.this, OnlineExamQuestionActivity.this);
                    recyclerView.setAdapter(examQuestionAdapter);
                    // set single view snap from recycler
                    SnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(recyclerView);
                    //set divider between view in recycler
                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL));
                    tvNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    examQNumAdapter = new OnlineExamQNumAdapter(OnlineExamQuestionActivity.this, examQuestionList, OnlineExamQuestionActivity.this, OnlineExamQuestionActivity.this);
                    recyclerQuestionNumber.setAdapter(examQNumAdapter);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } else if (serviceName.equals("saveExam")) {
            BaseModel baseModel = (BaseModel) response;
            if (baseModel.getResponse().equalsIgnoreCase("1")) {
                // Set only after the server answers "1", which is what onRestart checks before
                // submitting.
                examSubmitted = true;
                // The count is the number of distinct positions answered, since questionHashMap
                // keys by position.
                timeFinishDialog("Exam Submitted!!", "You have attempt " + questionHashMap.size() + " question\n" + "Exam is submitted successfully.");
            } else {
                Toast.makeText(OnlineExamQuestionActivity.this, getString(R.string.somthing_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a one-element array of the form [{"exam_data":{total_question, question_id,
     * question_answer, student_session_id, exam_id}}]. The three arrays are parallel, with one
     * entry per loaded question.
     */
    public JsonArray makeJson() {
        JsonArray jsonArray = new JsonArray();

        JsonObject jsonObjectInitials = new JsonObject();
        JsonObject jsonObjectMain = new JsonObject();

        jsonObjectMain.add("total_question", makeQuestionNumberArray());
        jsonObjectMain.add("question_id", makeQuestionIdsArray());
        jsonObjectMain.add("question_answer", makeQuestionAnsArray());
        jsonObjectMain.addProperty("student_session_id", prefs.getStudentSessionId());
        jsonObjectMain.addProperty("exam_id", examId);

        jsonObjectInitials.add("exam_data", jsonObjectMain);
        jsonArray.add(jsonObjectInitials);

        return jsonArray;
    }

    @Override
    public void onItemClick(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void getQuestionPosition(CardView cardView, TextView tvQuestionNum, int position) {
        // Colours the number card green if its position was ever checked; repeated entries for the
        // same position just apply the same colours again.
        for (int i = 0; i < positionOfQuestionList.size(); i++) {
            if (position == positionOfQuestionList.get(i)) {
                cardView.setBackground(ContextCompat.getDrawable(OnlineExamQuestionActivity.this, R.drawable.circle_green));
                tvQuestionNum.setTextColor(ContextCompat.getColor(OnlineExamQuestionActivity.this, R.color.whiteColor));
            }
        }
    }

    /*****
     * json array for answer
     */
    public JsonArray makeQuestionAnsArray() throws JsonIOException {

        JsonArray jsonArray = new JsonArray();

        for (int i = 0; i < examQuestionList.size(); i++) {

            // Unanswered positions get the literal string "null", not a JSON null, so the array
            // stays aligned with the ids. Example: three questions with answers at 0 and 2 give
            // ["a", "null", "c"].
            if (questionHashMap.get(i) == null) {
                jsonArray.add("null");
            } else {
                jsonArray.add(questionHashMap.get(i));
            }
        }
        return jsonArray;
    }

    /****
     *  json array for questionIds
     */
    public JsonArray makeQuestionIdsArray() throws JsonIOException {

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < examQuestionList.size(); i++) {
            jsonArray.add(examQuestionList.get(i).getId());
        }
        return jsonArray;
    }

    /****
     *  json array for total Question
     */

    public JsonArray makeQuestionNumberArray() throws JsonIOException {

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < examQuestionList.size(); i++) {
            // Numbers are 1-based strings, e.g. three questions give ["1","2","3"].
            jsonArray.add(String.valueOf(i + 1));
        }
        return jsonArray;
    }

    @Override
    public void getQuestionRadioPosition(CompoundButton compoundButton, int position, String id) {
        // Only a check records an answer; an uncheck event is ignored, so an answered position is
        // never removed.
        if (compoundButton.isChecked()) {
            positionOfQuestionList.add(position);
            questionHashMap.put(position, id);
        }
        // Refreshes the number strip so getQuestionPosition can repaint the newly answered card.
        examQNumAdapter.notifyDataSetChanged();
    }

    /**
     * This method is to show Dialog box while Pressing back button
     */
    @Override
    public void onBackPressed() {
        int attempt = questionHashMap.size();
        AlertDialog.Builder builder = new AlertDialog.Builder(OnlineExamQuestionActivity.this);
        // With no answers, going back abandons the exam without sending anything and reopens the
        // list in a cleared task.
        if (attempt == 0) {
            builder.setMessage("You attempt 0 question");
            builder.setPositiveButton("Go back", (dialog, which) -> {
                countDownTimer.cancel();
                startActivity(new Intent(OnlineExamQuestionActivity.this, OnlineExamListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            });
        } else {
            builder.setMessage("Do you want to submit exam ?");
            builder.setPositiveButton("Submit", (dialog, which) -> {
                // Submitting by back leaves the activity open; it closes only after the success
                // dialog's Back button.
                submitExamQuestion(makeJson());
                countDownTimer.cancel();
            });
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * This method is to show dialog of Exam Submitted and go back
     */
    private void timeFinishDialog(String title, String description) {
        // Not cancelable, so the only way out is Back, which clears the task so this exam screen
        // cannot be returned to.
        new AlertDialog.Builder(OnlineExamQuestionActivity.this)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton("Back", (dialogInterface, i) -> {
                    startActivity(new Intent(OnlineExamQuestionActivity.this, OnlineExamListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // For every package id other than the one tested here, coming back after the activity was
        // stopped ends the exam. The timer stops and the answers are submitted, or the zero-answer
        // dialog shows. Answers the server has already accepted are not sent again.
        if (!getPackageName().equalsIgnoreCase("com.tech.littleengle") && !examSubmitted) {
            countDownTimer.cancel();
            if (questionHashMap.size() == 0) {
                timeFinishDialog("Oops!!", "You attempt 0 question.\n Press back button to go back");
            } else {
                submitExamQuestion(makeJson());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the display awake from the first onStart so the screen does not turn off during
        // the exam.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPrev(int position) {
        // Moves the question pager and the number strip together one position back; onNext does
        // the same one forward.
        recyclerView.scrollToPosition(position - 1);
        recyclerQuestionNumber.smoothScrollToPosition(position - 1);
    }

    @Override
    public void onNext(int position) {
        recyclerView.scrollToPosition(position + 1);
        recyclerQuestionNumber.smoothScrollToPosition(position + 1);
    }

    @Override
    public void getPosition(int position) {
        // The submit button appears once the last question has been reached; nothing here hides it
        // again.
        if (position == examQuestionList.size() - 1)
            btnSaveNExit.setVisibility(View.VISIBLE);
        recyclerQuestionNumber.smoothScrollToPosition(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from submitting after the activity is gone; the progress
        // dialog is closed for the same reason.
        countDownTimer.cancel();
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onItemClickReply(int position) {

    }
}
