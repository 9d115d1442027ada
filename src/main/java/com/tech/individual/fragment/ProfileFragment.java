/*
 * Builds the dashboard screen for the selected child: it shows the cached name and photo at once,
 * wires each card to open its own screen, and sets a time-of-day greeting. Three requests then
 * run. User data refreshes the labels, stores the student's details in preferences and may show a
 * birthday wish. The fee month list sets dueAmount and monthPosition and then starts the due-fees
 * request, which needs both values to sum fees up to the current month and animate the total into
 * the fee label.
 */
package com.tech.individual.fragment;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.tech.individual.R;
import com.tech.individual.activity.AssignmentActivity;
import com.tech.individual.activity.ClassTimeTableActivity;
import com.tech.individual.activity.ConsentListActivity;
import com.tech.individual.activity.ExamListActivity;
import com.tech.individual.activity.FeesActivity;
import com.tech.individual.activity.OnlineClassTimeTableActivity;
import com.tech.individual.activity.OnlineExamListActivity;
import com.tech.individual.activity.ProfileActivity;
import com.tech.individual.activity.StudentHomeworkActivity;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.interfaces.GetDataService;
import com.tech.individual.model.FeesMonthModel;
import com.tech.individual.model.UserDataDashboardModel;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    /**
     * Formats a date as the full month name in the device's default locale; getFeesMonthList
     * compares this text with the month names the server sends, so both must use the same
     * spelling.
     */
    SimpleDateFormat monthFullNameFormat = new SimpleDateFormat("MMMM");

    @BindView(R.id.linearWish)
    LinearLayout linearWish;
    @BindView(R.id.tvStudentName)
    TextView tvStudentName;
    @BindView(R.id.tvSectionName)
    TextView tvSectionName;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.ivUserImage)
    ImageView ivUserImage;
    @BindView(R.id.txtBirthdayWish)
    TextView txtBirthdayWish;
    @BindView(R.id.tvWish)
    TextView tvWish;
    @BindView(R.id.txt_wisher_name)
    TextView txtWisherName;

    @BindView(R.id.txtFirstMonthFee)
    TextView txtFirstMonthFee;
    @BindView(R.id.tvRollNo)
    TextView tvRollNo;
    @BindView(R.id.txtSeeProfile)
    TextView txtSeeProfile;
    @BindView(R.id.cardSeeTimeTable)
    CardView cardSeeTimeTable;
    @BindView(R.id.cardSeeExamSchedule)
    CardView cardSeeExamSchedule;
    @BindView(R.id.card_fees)
    CardView card_fees;
    @BindView(R.id.card_assignment)
    CardView card_assignment;
    @BindView(R.id.card_homework)
    CardView card_homework;
    @BindView(R.id.card_concern)
    CardView cardConcern;
    @BindView(R.id.cardSeeOnlineClass)
    CardView cardSeeOnlineClass;
    @BindView(R.id.cardSeeOnlineExam)
    CardView cardSeeOnlineExam;


    private GetDataService mService;
    private SharePreferenceClass prefs;
    private ProgressDialog pd;
    /**
     * Filled by getDueFees from each fee month entry in server order; monthNameList, totalfeesList
     * and feesList share one index per month.
     */
    private ArrayList<String> monthNameList;
    /**
     * The leading slice of totalfeesList, indexes 0 through monthPosition, that getDueFees adds
     * up.
     */
    private ArrayList<Integer> feesToMonthList;
    private ArrayList<Integer> totalfeesList;
    private ArrayList<JsonArray> feesList;
    /**
     * Outstanding amount from the fee month reply, added on top of the month sum; it stays 0 if
     * that reply fails or its response is not 1.
     */
    private int dueAmount = 0;
    /**
     * Index in the fee month list of the latest month found within the last twelve; it keeps its
     * previous value, 0 at first, when no month matches.
     */
    private int monthPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        prefs = new SharePreferenceClass(getActivity());
        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        pd = new ProgressDialog(getContext());
        pd.setTitle("Loading!");
        pd.setMessage("Please wait ... ");
        pd.setCancelable(false);

        monthNameList = new ArrayList<>();
        feesList = new ArrayList<>();
        totalfeesList = new ArrayList<>();
        feesToMonthList = new ArrayList<>();
        // Loads the photo path saved by an earlier session, joined to a fixed base address, and
        // shows a placeholder while it loads.
        Picasso.get().load("https://school.example/" + prefs.getStudentImage())
                .placeholder(R.drawable.user_placeholder).into(ivUserImage);
        tvStudentName.setText(prefs.getStudentName());


        txtSeeProfile.setOnClickListener(v -> startActivity(new Intent(getActivity(), ProfileActivity.class)));

        cardSeeTimeTable.setOnClickListener(v -> startActivity(new Intent(getActivity(), ClassTimeTableActivity.class)));
        card_fees.setOnClickListener(v -> startActivity(new Intent(getActivity(), FeesActivity.class)));
        card_assignment.setOnClickListener(v -> startActivity(new Intent(getActivity(), AssignmentActivity.class)));
        card_homework.setOnClickListener(v -> startActivity(new Intent(getActivity(), StudentHomeworkActivity.class)));
        cardSeeExamSchedule.setOnClickListener(v -> startActivity(new Intent(getActivity(), ExamListActivity.class)));
        cardConcern.setOnClickListener(v -> startActivity(new Intent(getActivity(), ConsentListActivity.class)));
        cardSeeOnlineClass.setOnClickListener(v -> startActivity(new Intent(getActivity(), OnlineClassTimeTableActivity.class)));
        cardSeeOnlineExam.setOnClickListener(v -> startActivity(new Intent(getActivity(), OnlineExamListActivity.class)));


        // A student login hides the concern card; other logins keep it.
        if (prefs.getIsStudentLogin()) {
            cardConcern.setVisibility(View.GONE);
        }
        // getUserData and getFeesMonthList both run asynchronously, so their callbacks may arrive
        // in either order; the fee total depends only on the second, which itself starts
        // getDueFees.
        getUserData();
        getFeesMonthList();
        getWish();

        return view;

    }


    /**
     * Picks the greeting from the current hour: 5 to 11 gives morning, 12 to 15 afternoon, and
     * every other hour, such as 16 or 3, evening.
     */
    private void getWish() {
        linearWish.setVisibility(View.VISIBLE);
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 5 && hourOfDay < 12) {
            tvWish.setText("Good Morning");
        } else if (hourOfDay >= 12 && hourOfDay < 16) {
            tvWish.setText("Good Afternoon");
        } else {
            tvWish.setText("Good Evening");
        }
    }

    /**
     * Without a connection no request is sent and the screen keeps what onCreateView set.
     */
    private void getUserData() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            Call<UserDataDashboardModel> call = mService.getUserData(prefs.getChildId());
            call.enqueue(new Callback<UserDataDashboardModel>() {
                @Override
                public void onResponse(Call<UserDataDashboardModel> call, Response<UserDataDashboardModel> response) {
                    // The dialog is dismissed on success and failure alike; a non-successful HTTP
                    // reply leaves the screen unchanged.
                    pd.dismiss();
                    if (response.isSuccessful()) {
                        getResponse(response.body());
                    }
                }

                @Override
                public void onFailure(Call<UserDataDashboardModel> call, Throwable t) {
                    pd.dismiss();
                }
            });

        }
    }

    /**
     * Called only after the fee month request succeeds, so dueAmount and monthPosition are already
     * set when the sum below is taken.
     */
    private void getDueFees() {
        Call<JsonObject> call = mService.getDueFees(prefs.getChildId());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Fresh lists on each reply keep a repeated call from appending to the
                    // previous month data.
                    monthNameList = new ArrayList<>();
                    feesList = new ArrayList<>();
                    totalfeesList = new ArrayList<>();
                    feesToMonthList = new ArrayList<>();
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null && jsonObject.get("response").getAsString().equals("1")) {
                        // The check reads the whole list as JSON text. If the word null appears
                        // anywhere in it, the per-month sum is skipped and only a positive
                        // dueAmount is animated. A zero due amount leaves the fee label untouched.
                        if (!jsonObject.get("fee_month_list").toString().contains("null")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("fee_month_list");
                            for (int k = 0; k < jsonArray.size(); k++) {
                                monthNameList.add(jsonArray.get(k).getAsJsonObject().get("month_name").getAsString());
                                totalfeesList.add(jsonArray.get(k).getAsJsonObject().get("total_fee").getAsInt());
                                JsonArray group = jsonArray.get(k).getAsJsonObject().get("fee_group").getAsJsonArray();
                                feesList.add(group);
                            }

                            // Sum the fees of all months up to the current one, as far as this
                            // list goes
                            for (int i = 0; i <= monthPosition && i < totalfeesList.size(); i++) {
                                feesToMonthList.add(totalfeesList.get(i));
                            }
                            // Example: totals 100, 200, 300, 400 with monthPosition 2 copy the
                            // first three, so fees becomes 600, and with dueAmount 50 the label
                            // counts up to 650.
                            int fees = 0;
                            for (int j = 0; j < feesToMonthList.size(); j++) {
                                fees = fees + feesToMonthList.get(j);
                            }
                            startCountAnimation(fees + dueAmount, txtFirstMonthFee);
                        } else {
                            if (dueAmount > 0) {
                                startCountAnimation(dueAmount, txtFirstMonthFee);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pd.dismiss();
            }
        });
    }

    public void getFeesMonthList() {
        Call<FeesMonthModel> call = mService.getFeesMonthList(prefs.getChildId());
        call.enqueue(new Callback<FeesMonthModel>() {
            @Override
            public void onResponse(Call<FeesMonthModel> call, Response<FeesMonthModel> response) {
                if (response.isSuccessful()) {
                    try {
                        FeesMonthModel feesMonthModel = response.body();

                        if (feesMonthModel != null && feesMonthModel.getResponse().equalsIgnoreCase("1")) {
                            // A due fee that is not a number throws here. The catch below then
                            // skips the month search, but getDueFees still runs with the old
                            // dueAmount.
                            dueAmount = Integer.parseInt(feesMonthModel.getStudent_due_fee());
                        }

                        // Find the most recent month (going back up to a year) present in the fee month list
                        if (feesMonthModel != null && feesMonthModel.getFee_month_list() != null && feesMonthModel.getFee_month_list().size() != 0) {
                            // The outer loop walks back one month at a time from the current month
                            // (i = 0) to eleven months earlier, and the inner loop scans the
                            // server list for that name. Example: in March, with a list of January
                            // and February, i = 0 finds no March and i = 1 finds February at index
                            // 1, so monthPosition becomes 1.
                            for (int i = 0; i <= 11; i++) {
                                for (int j = 0; j < feesMonthModel.getFee_month_list().size(); j++) {
                                    Calendar cal = Calendar.getInstance();
                                    cal.add(Calendar.MONTH, -i);
                                    String currentMonth = monthFullNameFormat.format(cal.getTime());
                                    if (feesMonthModel.getFee_month_list().get(j).getName().equals(currentMonth)) {
                                        monthPosition = j;
                                        // Pushing i past 11 also ends the outer loop, so the first
                                        // match, which is the most recent month, wins.
                                        i = 1000;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so the due-fees request starts for every successful
                    // HTTP reply, even when the parsing above failed.
                    getDueFees();
                }
            }

            @Override
            public void onFailure(Call<FeesMonthModel> call, Throwable t) {

            }
        });
    }

    /**
     * Applies the user data reply. A response of 1 that carries a student fills the roll, class
     * and section labels and caches the student's details in preferences. Any other response code
     * shows the server message as a toast. Only NumberFormatException is caught here.
     */
    public void getResponse(Object response) {
        try {
            UserDataDashboardModel userDataModel = (UserDataDashboardModel) response;
            if (userDataModel.getResponse().equalsIgnoreCase("1")) {
                if (userDataModel.getData().getStudent() != null) {
                    UserDataDashboardModel.Data.UnderData student = userDataModel.getData().getStudent();
                    tvRollNo.setText("Roll no: " + student.getRoll_no());
                    tvClassName.setText("Class: " + student.getClass_name());
                    tvSectionName.setText("Sec: " + student.getSection());

                    // A student login greets and stores the student. Otherwise the guardian's name
                    // and picture become the stored user, and the greeting name is set only when
                    // the guardian name is present.
                    if (prefs.getIsStudentLogin()) {
                        txtWisherName.setText(", " + student.getFirstname() + " " + student.getLastname() + " !");
                        prefs.setUserName(student.getFirstname() + " " + student.getLastname());
                        prefs.setUserImage(student.getImage());
                    } else {
                        if (student.getGuardian_name() != null && !student.getGuardian_name().isEmpty()) {
                            txtWisherName.setText(", " + student.getGuardian_name() + " !");
                        }
                        prefs.setUserName(student.getGuardian_name());
                        prefs.setUserImage(student.getGuardian_pic());
                    }

                    // The student name and image saved here are what onCreateView shows first on
                    // the next visit.
                    prefs.setStudentSessionId(student.getStudent_session_id());
                    prefs.setStudentName(student.getFirstname() + " " + student.getLastname());
                    prefs.setStudentImage(student.getImage());
                    prefs.setSectionId(student.getSection_id());
                    prefs.setClassId(student.getClass_id());
                    prefs.setGmail(student.getEmail());
                    prefs.setPhone(student.getFather_phone());
                    prefs.setFatherName(student.getFather_name());

                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    DateFormat dayFormat = new SimpleDateFormat("dd");
                    DateFormat monthFormat = new SimpleDateFormat("MM");
                    // The birthday check expects dob as dd/MM/yyyy and compares only the day and
                    // month with today, each as a two-digit string. Example: dob 07/03/2010 on 7
                    // March gives day 07 against 07, and month 03 against zero-based 2 plus 1,
                    // formatted 03. An unparseable dob is logged and no wish is shown.
                    if (!(student.getDob() == null || student.getDob().isEmpty())) {
                        String dob = student.getDob();
                        DecimalFormat formatter = new DecimalFormat("00");
                        try {
                            Date date = dateFormat.parse(dob);
                            Calendar calendar = Calendar.getInstance();
                            if (date != null && dayFormat.format(date).equals(formatter.format(calendar.get(Calendar.DATE)))) {
                                if (monthFormat.format(date).equals(formatter.format(calendar.get(Calendar.MONTH) + 1))) {
                                    txtBirthdayWish.setText("Wishing you a very Happy Birthday " + student.getFirstname() + " " + student.getLastname() + " !!");
                                    txtBirthdayWish.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), userDataModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the label up from 0 to values over two seconds. On the fee label each frame shows the
     * stored currency sign and the value with grouping separators, for example 12,500. Any other
     * TextView gets the bare number.
     */
    private void startCountAnimation(int values, TextView textView) {
        DecimalFormat formatter = new DecimalFormat("#,##,###");

        ValueAnimator animator = ValueAnimator.ofInt(0, values);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            textView.setText(textView == txtFirstMonthFee ? prefs.getCurrencySign() + " " + formatter.format(animation.getAnimatedValue()) : animation.getAnimatedValue().toString());
        });
        animator.start();
    }


}
