/*
 * Shows a student's attendance for one month as a seven-column day grid plus summary counts, with
 * month and year spinners to pick another month. All network calls go through one CommonAsyncTask,
 * and each request carries a tag ("month", "year", "calendar", "attandenceDetail"). Replies arrive
 * in getResponse, which switches on that tag. On creation the screen loads the month and year
 * lists and requests the current month's grid and summary. Pressing the check button validates
 * both spinners and requests the chosen month. Each grid reply then triggers a summary request for
 * the selected month.
 */
package com.tech.individual.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tech.individual.R;
import com.tech.individual.adapter.CalendarAdapter;
import com.tech.individual.interfaces.ApiResponse;
import com.tech.individual.model.AttandenceReportModel;
import com.tech.individual.model.CalendarModel;
import com.tech.individual.model.MonthModel;
import com.tech.individual.util.CommonAsyncTask;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends AppCompatActivity implements ApiResponse {
    /**
     * One request helper is shared by every fetch; its replies come back through getResponse with
     * the tag given at request time.
     */
    private CommonAsyncTask asyncTask;
    SharePreferenceClass prefs;
    @BindView(R.id.spinner_month)
    Spinner spinner_month;
    @BindView(R.id.recyclerviewCommon)
    RecyclerView recyclerviewCommon;
    @BindView(R.id.tvTotalPresent)
    TextView tvTotalPresent;
    @BindView(R.id.tvTotalAbsent)
    TextView tvTotalAbsent;
    @BindView(R.id.tvTotalLate)
    TextView tvTotalLate;
    @BindView(R.id.layoutMonth)
    LinearLayout layoutMonth;
    @BindView(R.id.spinner_year)
    Spinner spinner_year;
    @BindView(R.id.tvTotalHoliday)
    TextView tvTotalHoliday;
    @BindView(R.id.tvHalfday)
    TextView tvHalfday;
    @BindView(R.id.tvNodata)
    TextView tvNodata;
    /**
     * The name lists and id lists are parallel and index-aligned with spinner positions, with a
     * placeholder at index 0.
     */
    ArrayList<String> monthList, monthListId, yearList, yearListId;
    /**
     * Rebuilt from scratch on each calendar reply and handed to the adapter as the grid's cells.
     */
    ArrayList<CalendarModel> calendarList;
    @BindView(R.id.btnCheck)
    Button btnCheck;
    /**
     * The current year as text; it is matched against year names to preselect the year spinner.
     */
    private String currentYear;
    /**
     * monthNumber is zero-based from Calendar.MONTH. yearPosition stays 0, the placeholder, unless
     * the current year appears in the list.
     */
    private int monthNumber, yearPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.bind(this);

        prefs = new SharePreferenceClass(this);
        asyncTask = new CommonAsyncTask(this);

        yearList = new ArrayList<>();
        yearListId = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance");

        Calendar calendar = Calendar.getInstance();
        currentYear = String.valueOf(calendar.get(Calendar.YEAR));

        // Order matters: getCalenderDetail sets monthNumber, which getAttandenceDetailFirst reads
        // to build its month parameter.
        getMonthList();
        getYearList();
        getCalenderDetail();
        getAttandenceDetailFirst();

        btnCheck.setOnClickListener(view -> {
            if (isValid()) getSelectedCalenderDetail();

        });
    }

    /**
     * Requests the grid for today's month and year, converting the zero-based month to one-based.
     * For example, March gives month 2 and sends "3".
     */
    private void getCalenderDetail() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH); // Note: zero based!
        monthNumber = cal.get(Calendar.MONTH);
        if (ConnectionDetector.isConnectingToInternet(this)) {
            asyncTask.getCalendar(prefs.getChildId(), String.valueOf(month + 1), String.valueOf(year), "calendar");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * A position below 1 is either the placeholder at index 0 or no selection at all (-1), so both
     * count as not chosen.
     */
    private boolean isValid() {
        if (spinner_month.getSelectedItemPosition() < 1) {
            Toast.makeText(this, "Please select Month", Toast.LENGTH_SHORT).show();
            return false;
        } else if (spinner_year.getSelectedItemPosition() < 1) {
            Toast.makeText(this, "Please Select year", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The month is sent as the server id at the spinner's position, but the year is sent as the
     * displayed year text, trimmed.
     */
    private void getSelectedCalenderDetail() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            asyncTask.getCalendar(prefs.getChildId(), monthListId.get(spinner_month.getSelectedItemPosition()), spinner_year.getSelectedItem().toString().trim(), "calendar");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    private void getMonthList() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            asyncTask.getMonthList("month");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    private void getYearList() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            asyncTask.getYearList("year");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used only for the first load: it derives the month from monthNumber, because the spinner may
     * not be filled yet.
     */
    private void getAttandenceDetailFirst() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            asyncTask.getAttendanceReport(prefs.getStudentSessionId(), String.valueOf(monthNumber + 1), "attandenceDetail");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the month id from the current spinner position. It is reached only after the caller
     * has checked that a real month is selected.
     */
    private void getAttandenceDetail() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            asyncTask.getAttendanceReport(prefs.getStudentSessionId(), monthListId.get(spinner_month.getSelectedItemPosition()), "attandenceDetail");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getResponse(Object response, Object where) {
        if (where.equals("month")) {
            MonthModel responseModel = (MonthModel) response;
            // The server signals success with the response string "1"; any other value shows the
            // server's message instead.
            if (responseModel.getResponse().equalsIgnoreCase("1")) {
                ArrayList<MonthModel.Data> iterable = responseModel.getData();
                monthList = new ArrayList<>();
                monthListId = new ArrayList<>();
                // The placeholder at index 0 keeps the id list aligned with spinner positions.
                // Position p selects monthListId.get(p).
                monthListId.add("");
                monthList.add("Select Month");
                for (int i = 0; i < iterable.size(); i++) {
                    String formName = iterable.get(i).getName();
                    monthListId.add(iterable.get(i).getId());
                    monthList.add(formName);
                }
                ArrayAdapter<String> aa = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, monthList);
                spinner_month.setAdapter(aa);
                // The selection is queued with post so it is applied on a later turn of the UI
                // message loop, not inside this callback. Position monthNumber + 1 skips the
                // placeholder, so March (2) selects position 3.
                spinner_month.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner_month.setSelection(monthNumber + 1);
                    }
                });
            } else {
                Toast.makeText(this, responseModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (where.equals("year")) {
            MonthModel responseModel = (MonthModel) response;
            if (responseModel.getResponse().equalsIgnoreCase("1")) {
                ArrayList<MonthModel.Data> iterable = responseModel.getData();
                yearList = new ArrayList<>();
                yearListId = new ArrayList<>();
                yearListId.add("");
                yearList.add("Select Year");
                for (int i = 0; i < iterable.size(); i++) {
                    String formName = iterable.get(i).getName();
                    yearListId.add(iterable.get(i).getId());
                    yearList.add(formName);
                }
                ArrayAdapter<String> aa = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, yearList);
                spinner_year.setAdapter(aa);
                // Scans every entry, so if the year text appears more than once the last match
                // wins.
                for (int i = 0; i < yearList.size(); i++) {
                    if (yearList.get(i).equals(currentYear)) {
                        yearPosition = i;
                    }
                }
                spinner_year.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner_year.setSelection(yearPosition);
                    }
                });
            } else {
                Toast.makeText(this, responseModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (where.equals("attandenceDetail")) {
            AttandenceReportModel responseModel = (AttandenceReportModel) response;
            // A null data object hides the summary row. Counts are written only when response is
            // also "1".
            if (responseModel.getData() != null) {
                layoutMonth.setVisibility(View.VISIBLE);
                if (responseModel.getResponse().equalsIgnoreCase("1")) {
                    tvTotalAbsent.setText(responseModel.getData().getTotal_absent());
                    tvTotalHoliday.setText(responseModel.getData().getTotal_holiday());
                    tvTotalLate.setText(responseModel.getData().getTotal_late());
                    tvTotalPresent.setText(responseModel.getData().getTotal_present());
                    tvHalfday.setText(responseModel.getData().getTotal_half_day());
                }
            } else {
                Toast.makeText(this, "No record found", Toast.LENGTH_SHORT).show();
                layoutMonth.setVisibility(View.GONE);
            }
        } else {
            try {
                calendarList = new ArrayList<>();
                JsonObject jsonObject = (JsonObject) response;
                JsonObject dataObj, datesObj;
                JsonArray dataArray;
                // Compares the JSON text of the "response" element, as produced by toString,
                // against "1".
                if (jsonObject.get("response").toString().equalsIgnoreCase("1")) {
                    dataObj = jsonObject.getAsJsonObject("data");
                    datesObj = dataObj.getAsJsonObject("napaliDates");
                    String month = datesObj.get("month").getAsString();
                    String num_day = datesObj.get("num_day").getAsString();
                    dataArray = dataObj.getAsJsonArray("attendaence");

                    // Pads the grid with num_day - 1 blank cells so the first day lands in column
                    // num_day of the seven-wide grid. For example, num_day "3" adds two blanks,
                    // putting day one in the third column.
                    int numDay = Integer.parseInt(num_day) - 1;
                    for (int i = 0; i < numDay; i++) {
                        CalendarModel calendarModel = new CalendarModel();
                        calendarModel.setAtt_type("");
                        calendarModel.setAttendence_type_id("");
                        calendarModel.setIs_active("");
                        calendarModel.setStudent_session_id("");
                        calendarModel.setDate("");
                        calendarModel.setKey("");
                        calendarList.add(calendarModel);
                    }

                    // "attendaence" is an array of arrays; every inner element becomes one cell,
                    // in order, after the padding.
                    for (int k = 0; k < dataArray.size(); k++) {
                        JsonArray subArray = dataArray.get(k).getAsJsonArray();
                        for (int i = 0; i < subArray.size(); i++) {

                            JsonObject dayObj = subArray.get(i).getAsJsonObject();
                            CalendarModel calendarModel = new CalendarModel();
                            // A day without an "object" member still gets a blank cell, so later
                            // days keep their grid positions.
                            if (dayObj.getAsJsonObject("object") != null) {
                                JsonObject objectObj = dayObj.getAsJsonObject("object");
                                // Fields are stored via toString, which keeps each value's JSON
                                // text form rather than using getAsString.
                                calendarModel.setAtt_type(objectObj.get("att_type").toString());
                                calendarModel.setAttendence_type_id(objectObj.get("attendence_type_id").toString());
                                calendarModel.setIs_active(objectObj.get("is_active").toString());
                                calendarModel.setStudent_session_id(objectObj.get("student_session_id").toString());
                                calendarModel.setDate(objectObj.get("date").toString());
                                calendarModel.setKey(objectObj.get("key").toString());
                                calendarList.add(calendarModel);
                            } else {
                                calendarModel.setAtt_type("");
                                calendarModel.setAttendence_type_id("");
                                calendarModel.setIs_active("");
                                calendarModel.setStudent_session_id("");
                                calendarModel.setDate("");
                                calendarModel.setKey("");
                                calendarList.add(calendarModel);
                            }
                        }

                    }
                    // Because padding is added first, the list is empty only when num_day is 1 or
                    // less and no attendance entries came back.
                    if (calendarList.size() != 0) {
                        GridLayoutManager manager = new GridLayoutManager(CalendarActivity.this, 7, GridLayoutManager.VERTICAL, false);
                        recyclerviewCommon.setLayoutManager(manager);
                        recyclerviewCommon.setItemAnimator(new DefaultItemAnimator());
                        // The adapter also receives num_day as a string, alongside the filled
                        // list.
                        CalendarAdapter adapter = new CalendarAdapter(CalendarActivity.this, calendarList, num_day, "1");
                        recyclerviewCommon.setAdapter(adapter);
                        tvNodata.setVisibility(View.GONE);
                        recyclerviewCommon.setVisibility(View.VISIBLE);
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                        recyclerviewCommon.setVisibility(View.GONE);
                    }
                    // Chaining the summary request here keeps the counts in step with the grid
                    // whenever a real month is selected.
                    if (!spinner_month.getSelectedItem().equals("Select Month"))
                        getAttandenceDetail();
                } else {
                    Toast.makeText(this, jsonObject.get("response").toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // If this screen is the only one in its task, leaving would exit the app, so
                // MainActivity is started in a fresh task that clears this one.
                if (isTaskRoot()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
        }
        // There is no break or return after the home case, so the superclass handler still runs
        // for home as well.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Same root-of-task handling as the toolbar home button, applied after the default back
        // behaviour.
        super.onBackPressed();
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the request helper's progress dialog when this screen is destroyed.
        asyncTask.dismissProgressDialog();
    }

}
