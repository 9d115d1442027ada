/*
 * Shows one child's attendance for a month as a seven-column calendar grid plus totals for absent,
 * holiday, late, half-day and present days. onCreateView starts four asynchronous requests: month
 * names, years, the current month's calendar and its totals. Every success callback passes its
 * body to getResponse with a request-type string that picks the branch. Both spinners start with a
 * placeholder at position 0, and Check requests the chosen month's calendar, whose response then
 * requests the totals. getCalenderDetail must run before getAttandenceDetailFirst, since it sets
 * monthNumber, which the totals request and the default month selection read.
 */
package com.tech.individual.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tech.individual.R;
import com.tech.individual.adapter.CalendarAdapter;
import com.tech.individual.appcontroller.RetrofitClientInstance;
import com.tech.individual.interfaces.GetDataService;
import com.tech.individual.model.AttandenceReportModel;
import com.tech.individual.model.CalendarModel;
import com.tech.individual.model.MonthModel;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceFragment extends Fragment {

    View view;
    @BindView(R.id.recyclerviewCommon)
    RecyclerView recyclerviewCommon;
    @BindView(R.id.spinner_month)
    Spinner spinner_month;
    @BindView(R.id.spinner_year)
    Spinner spinner_year;
    @BindView(R.id.tvNodata)
    TextView tvNodata;
    @BindView(R.id.btnCheck)
    TextView btnCheck;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layoutMonth)
    LinearLayout layoutMonth;
    @BindView(R.id.tvTotalAbsent)
    TextView tvTotalAbsent;
    @BindView(R.id.tvTotalHoliday)
    TextView tvTotalHoliday;
    @BindView(R.id.tvTotalLate)
    TextView tvTotalLate;
    @BindView(R.id.tvHalfday)
    TextView tvHalfday;
    @BindView(R.id.tvTotalPresent)
    TextView tvTotalPresent;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    SharePreferenceClass prefs;
    /**
     * Grid cells in display order: leading blank cells, then one per day entry; rebuilt from
     * scratch on each calendar response.
     */
    ArrayList<CalendarModel> calendarList;
    private GetDataService mService;
    /**
     * Month names for the spinner; monthListId holds the server id at the same index, with an
     * empty id under the placeholder, so a spinner position indexes both.
     */
    ArrayList<String> monthList;
    ArrayList<String> monthListId;
    /**
     * Year names and ids kept at matching indexes like the month lists; the calendar request sends
     * the displayed year name, not the id.
     */
    ArrayList<String> yearList;
    ArrayList<String> yearListId;
    String currentYear, currentMonth;

    /**
     * Zero-based month from Calendar (January is 0), set by getCalenderDetail; adding 1 gives both
     * the month number sent for totals and the month spinner position past the placeholder.
     */
    int  monthNumber;
    /**
     * Index in yearList whose name equals currentYear; 0, the placeholder, until a match is found.
     */
    int yearPosition=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attendance, container, false);
        ButterKnife.bind(this, view);
        prefs = new SharePreferenceClass(getActivity());
        calendarList=new ArrayList<>();
        mService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        yearList =new ArrayList<>();
        yearListId=new ArrayList<>();
        monthListId=new ArrayList<>();
        monthList=new ArrayList<>();
        // Retrofit delivers these callbacks on the main thread after onCreateView returns, so
        // monthNumber and currentYear, both set further down, are ready when the month and year
        // responses are handled.
        getMonthList();
        getYearList();
       getCalenderDetail();
       getAttandenceDetailFirst();

        // Check only validates; the request goes out with whatever month and year are selected at
        // that moment.
        btnCheck.setOnClickListener(view1->{
            if(isValid()) {
                getSelectedCalenderDetail();
            }
        });


        Calendar now = Calendar.getInstance();
        now.add(Calendar.MONTH,-1);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMMM");
        currentMonth= simpleDateformat.format(now.getTime());
        // Four-digit year string, matched against the server's year names when the year list
        // arrives to choose the default year.
        currentYear= String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        return view;
    }
    /**
     * Handles every successful response, branching on the request type; the body's real type must
     * match that branch's cast. Any exception from a cast, a missing field or a bad number is
     * caught and printed, leaving the views as the earlier steps of that branch left them.
     */
    public void getResponse(Object responseBody, Object requestType) {
        scrollView.setVisibility(View.VISIBLE);
        try {
            if (requestType.equals("calender")) {
                calendarList = new ArrayList<>();
                JsonObject response = (JsonObject) responseBody;
                // JsonElement.toString gives JSON text, so this matches a numeric 1 but not the
                // string "1", which prints with its quotes.
                if (response.get("response").toString().equalsIgnoreCase("1")) {
                    JsonObject dataObj = response.getAsJsonObject("data");

                    JsonObject datesObj = dataObj.getAsJsonObject("napaliDates");

                    datesObj.get("month").getAsString();
                    String num_day = datesObj.get("num_day").getAsString();

                    JsonArray dataArray = dataObj.getAsJsonArray("attendaence");

                    // num_day is the 1-based weekday column of the first day: "4" adds three blank
                    // cells so day 1 sits in the fourth of seven columns, and "1" or less adds
                    // none. A non-numeric value throws and ends the branch in the catch.
                    int firstDayColumn = Integer.parseInt(num_day);
                    // Blank cells placed before the first day of the month
                    for (int k = 0; k < firstDayColumn-1; k++) {
                        // Blank cells carry empty strings in every field, the same as day entries
                        // without data.
                        CalendarModel calendarModel = new CalendarModel();
                        calendarModel.setAtt_type("");
                        calendarModel.setAttendence_type_id("");
                        calendarModel.setIs_active("");
                        calendarModel.setStudent_session_id("");
                        calendarModel.setDate("");
                        calendarModel.setKey("");
                        calendarList.add(calendarModel);
                    }

                    // attendaence is an array of arrays; the inner entries are flattened in order,
                    // one cell each, and an entry with no "object" member becomes a blank cell.
                    for (int i = 0; i < dataArray.size(); i++) {
                        JsonArray subArray = dataArray.get(i).getAsJsonArray();
                        for (int j = 0; j < subArray.size(); j++) {
                            JsonObject dayObj = subArray.get(j).getAsJsonObject();

                            CalendarModel calendarModel = new CalendarModel();
                            if (dayObj.getAsJsonObject("object")!=null) {

                                JsonObject objectObj = dayObj.getAsJsonObject("object");
                                // toString keeps the JSON quotes on string values, so these fields
                                // hold quoted text; a missing member makes get return null and the
                                // branch ends in the catch.
                                calendarModel.setAtt_type(objectObj.get("att_type").toString());
                                calendarModel.setAttendence_type_id(objectObj.get("attendence_type_id").toString());
                                calendarModel.setIs_active(objectObj.get("is_active").toString());
                                calendarModel.setStudent_session_id(objectObj.get("student_session_id").toString());
                                calendarModel.setDate(objectObj.get("date").toString());
                                calendarModel.setKey(objectObj.get("key").toString());
                            }
                            else
                            {
                                calendarModel.setAtt_type("");
                                calendarModel.setAttendence_type_id("");
                                calendarModel.setIs_active("");
                                calendarModel.setStudent_session_id("");
                                calendarModel.setDate("");
                                calendarModel.setKey("");
                            }
                            calendarList.add(calendarModel);
                        }
                    }
                    if (calendarList.size() != 0) {
                        // Seven columns make each row one week, and the leading blanks align day 1
                        // under its weekday.
                        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 7, RecyclerView.VERTICAL, false);
                        recyclerviewCommon.setLayoutManager(mLayoutManager);
                        recyclerviewCommon.setItemAnimator(new DefaultItemAnimator());
                        // A new adapter replaces the old one on every calendar load, so the grid
                        // always reflects the latest response.
                        CalendarAdapter adapter = new CalendarAdapter(getActivity(), calendarList,num_day,"1");
                        recyclerviewCommon.setAdapter(adapter);
                        recyclerviewCommon.setVisibility(View.VISIBLE);
                        tvNodata.setVisibility(View.GONE);
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                        recyclerviewCommon.setVisibility(View.GONE);
                    }
                    // Totals follow a calendar load only when a real month is selected, and use
                    // that month's server id.
                    if(!spinner_month.getSelectedItem().equals("Select Month"))
                    {
                        getAttandenceDetail();
                    }

                } else {
                    // Shows the raw response element as the message, quotes included if it was a
                    // string.
                    Toast.makeText(getActivity(), response.get("response").toString(), Toast.LENGTH_SHORT).show();
                }
            } else if (requestType.equals("month")) {
                monthList=new ArrayList<>();
                monthListId=new ArrayList<>();
                // The placeholder sits at index 0 of both lists, keeping monthListId parallel
                // to monthList so a spinner position indexes the matching id.
                monthList.add("Select Month");
                monthListId.add("");

                ArrayList<MonthModel.Data> dataArrayList = new ArrayList<>();
                MonthModel response = (MonthModel) responseBody;

                // The model's response field is compared as plain text, so here a string "1"
                // matches.
                if (response.getResponse().equalsIgnoreCase("1")) {
                    // With null or empty data the spinner still gets an adapter holding just the
                    // placeholder.
                    if (response.getData() != null) {
                        dataArrayList = response.getData();
                    }
                    if (dataArrayList.size() != 0) {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            String name = dataArrayList.get(i).getName();
                            monthListId.add(dataArrayList.get(i).getId());
                            monthList.add(name);
                        }
                    }

                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, monthList);

                    spinner_month.setAdapter(spinnerArrayAdapter); // Set Adapter to spinner
                    // Posted so the selection lands after the new adapter is attached. Position
                    // monthNumber+1 skips the placeholder: in March monthNumber is 2, giving
                    // position 3, the third server entry, which is March only if the server lists
                    // months in calendar order.
                    spinner_month.post(new Runnable(){
                        @Override
                        public void run() {

                            spinner_month.setSelection(monthNumber+1);
                        }
                    });

                } else {
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestType.equals("year")) {
                yearList=new ArrayList<>();
                yearListId=new ArrayList<>();
                yearListId.add("");
                yearList.add("Select Year");
                ArrayList<MonthModel.Data> dataArrayList = new ArrayList<>();
                MonthModel response = (MonthModel) responseBody;

                if (response.getResponse().equalsIgnoreCase("1")) {
                    if (response.getData() != null) {
                        dataArrayList = response.getData();
                    }
                    if (dataArrayList.size() != 0) {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            String name = dataArrayList.get(i).getName();
                            yearListId.add(dataArrayList.get(i).getId());
                            yearList.add(name);
                        }
                    }

                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, yearList);
                    spinner_year.setAdapter(spinnerArrayAdapter);
                    // If several names equal currentYear the last one wins; yearPosition is never
                    // reset, so with no match it keeps its earlier value.
                    for (int i=0; i < yearList.size(); i++)
                    {
                        if (yearList.get(i).equals(currentYear)){
                            yearPosition=i;
                        }
                    }
                    // Posted for the same reason as the month selection; it only preselects and
                    // sends no request by itself.
                    spinner_year.post(new Runnable(){
                        @Override
                        public void run() {
                            spinner_year.setSelection(yearPosition);
                        }
                    });
                } else {
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestType.equals("attandenceDetail")) {
                AttandenceReportModel response = (AttandenceReportModel) responseBody;
                // Null data hides the totals row and shows the no-data text; data present with a
                // response other than "1" shows the row with whatever texts it held before.
                if (response.getData() != null) {

                    layoutMonth.setVisibility(View.VISIBLE);
                    if (response.getResponse().equalsIgnoreCase("1")) {
                        tvTotalAbsent.setText(response.getData().getTotal_absent());
                        tvTotalHoliday.setText(response.getData().getTotal_holiday());
                        tvTotalLate.setText(response.getData().getTotal_late());
                        tvTotalPresent.setText(response.getData().getTotal_present());
                        tvHalfday.setText(response.getData().getTotal_half_day());
                    }
                }
                else
                {
                    layoutMonth.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests totals for the current month by sending monthNumber+1 (March gives "3") with the
     * student session id; no year is sent. It is the only request method that reports being
     * offline.
     */
    private void getAttandenceDetailFirst() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            Call<AttandenceReportModel> call = mService.getAttandenceReport(prefs.getStudentSessionId(),String.valueOf(monthNumber+1));
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<AttandenceReportModel>() {
                @Override
                public void onResponse(Call<AttandenceReportModel> call, Response<AttandenceReportModel> response) {
                    // Each callback hides the one shared progress bar even if other requests are
                    // still pending; failures only hide it and show nothing.
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        getResponse(response.body(), "attandenceDetail");
                    }
                }

                @Override
                public void onFailure(Call<AttandenceReportModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);

                }
            });

        } else {
            // The no-data text is never set back, so later no-data states also show this message.
            tvNodata.setText("No Internet Connection");
            scrollView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Always loads the device's current month and year whatever the spinners show, and resets
     * monthNumber from the clock even when offline.
     */
    private void getCalenderDetail() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        monthNumber = cal.get(Calendar.MONTH);


        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            // Calendar.MONTH is zero-based, so +1 sends the 1-based month.
            Call<JsonObject> call = mService.getCalender(prefs.getChildId(),String.valueOf(month+1),String.valueOf(year));
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        getResponse(response.body(), "calender");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * A selection is valid only when it is past the placeholder entry at position 0 (an empty,
     * not yet loaded spinner gives -1).
     */
    private boolean isValid() {

        if (spinner_month.getSelectedItemPosition() < 1) {
            Toast.makeText(getContext(), "Please select Month", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (spinner_year.getSelectedItemPosition() < 1) {
            Toast.makeText(getContext(), "Please Select year", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }
    /**
     * Expects both spinners past position 0, as checked by isValid or onResume, so the month id
     * lookup reads a real entry. The month goes as its server id, the year as its displayed name.
     */
    private void getSelectedCalenderDetail() {

        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            Call<JsonObject> call = mService.getCalender(prefs.getChildId(),monthListId.get(spinner_month.getSelectedItemPosition()),spinner_year.getSelectedItem().toString().trim());
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        getResponse(response.body(), "calender");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        }
    }
    /**
     * Fills the month spinner through the "month" branch; offline it does nothing, the spinner
     * stays without an adapter, and isValid then rejects Check.
     */
    private void getMonthList() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            Call<MonthModel> call = mService.getMonth();
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<MonthModel>() {
                @Override
                public void onResponse(Call<MonthModel> call, Response<MonthModel> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        getResponse(response.body(), "month");
                    }
                }

                @Override
                public void onFailure(Call<MonthModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Same flow as getMonthList; the year list arrives in the same MonthModel shape and goes
     * through the "year" branch.
     */
    private void getYearList() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            Call<MonthModel> call = mService.getYear();
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<MonthModel>() {
                @Override
                public void onResponse(Call<MonthModel> call, Response<MonthModel> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        getResponse(response.body(), "year");
                    }
                }

                @Override
                public void onFailure(Call<MonthModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Sends the month id at the spinner's current position with the student session id; called
     * only from the calendar branch after it checks that a real month is selected.
     */
    private void getAttandenceDetail() {
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            Call<AttandenceReportModel> call = mService.getAttandenceReport(prefs.getStudentSessionId(),monthListId.get(spinner_month.getSelectedItemPosition()));
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<AttandenceReportModel>() {
                @Override
                public void onResponse(Call<AttandenceReportModel> call, Response<AttandenceReportModel> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        getResponse(response.body(), "attandenceDetail");
                    }
                }

                @Override
                public void onFailure(Call<AttandenceReportModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);

                }
            });

        }
    }

    @Override
    public  void onResume()
    {
        super.onResume();
        // onResume follows onCreateView, so on first display both requests are sent twice. On a
        // return with a month and year chosen, that month is loaded again; else the current one.
        if (spinner_month.getSelectedItemPosition() > 0 && spinner_year.getSelectedItemPosition() > 0) {
            // Only the calendar is reloaded here; its response requests the totals because a real
            // month is selected.
            getSelectedCalenderDetail();
        } else {
            getCalenderDetail();
            getAttandenceDetailFirst();
        }
    }
}
