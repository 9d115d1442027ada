/*
 * Loads and displays the profile of the child whose id is stored in preferences: student details
 * plus father, mother and guardian details and photos. onCreate sets up the toolbar and calls
 * getUserData, which sends a request tagged "userData" when a connection is available. getResponse
 * handles only that tag: it loads four photos with Picasso and passes most text fields through
 * valueOrDash, so a missing value shows a dash instead of an empty view.
 */
package com.tech.individual.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tech.individual.R;
import com.tech.individual.interfaces.ApiResponse;
import com.tech.individual.model.UserDataDashboardModel;
import com.tech.individual.util.CommonAsyncTask;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.SharePreferenceClass;

public class ProfileActivity extends AppCompatActivity implements ApiResponse {

    @BindView(R.id.ivStudentImage)
    ImageView ivStudentImage;
    @BindView(R.id.txtStudentName)
    TextView txtStudentName;
    @BindView(R.id.tvRollNo)
    TextView tvRollNo;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.tvSection)
    TextView tvSection;
    @BindView(R.id.tvAdmissionNo)
    TextView tvAdmissionNo;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvDOB)
    TextView tvDOB;
    @BindView(R.id.txtGender)
    TextView txtGender;
    @BindView(R.id.tvCurrentAddress)
    TextView tvCurrentAddress;
    @BindView(R.id.tvPermanentAddress)
    TextView tvPermanentAddress;
    @BindView(R.id.ivFatherPic)
    ImageView ivFatherPic;
    @BindView(R.id.txtFatherName)
    TextView txtFatherName;
    @BindView(R.id.txtFatherOccupation)
    TextView txtFatherOccupation;
    @BindView(R.id.txtFatherMob)
    TextView txtFatherMob;
    @BindView(R.id.ivMotherImage)
    ImageView ivMotherImage;
    @BindView(R.id.tvMotherName)
    TextView tvMotherName;
    @BindView(R.id.txtMotherOccupation)
    TextView txtMotherOccupation;
    @BindView(R.id.txtMotherMob)
    TextView txtMotherMob;
    @BindView(R.id.ivGuardianImage)
    ImageView ivGuardianImage;
    @BindView(R.id.tvGuardianName)
    TextView tvGuardianName;
    @BindView(R.id.guardianEmail)
    TextView guardianEmail;
    @BindView(R.id.guardianMob)
    TextView guardianMob;
    @BindView(R.id.guardianRelation)
    TextView guardianRelation;
    @BindView(R.id.guardianOccupation)
    TextView guardianOccupation;
    @BindView(R.id.guardianAddress)
    TextView guardianAddress;
    /**
     * Read for the child id before each request; created in onCreate, before getUserData runs.
     */
    SharePreferenceClass pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        pref = new SharePreferenceClass(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Profile");
        getUserData();

    }

    private void getUserData() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            // Created per call and not stored, so this activity keeps no handle to the task after
            // the request is sent.
            CommonAsyncTask async = new CommonAsyncTask(this);
            // The "userData" tag here must match the one getResponse checks, or the reply is
            // ignored.
            async.getUserDetail(pref.getChildId(), "userData");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getResponse(Object response, Object serviceName) {
        if (serviceName.equals("userData")) {
            UserDataDashboardModel model = (UserDataDashboardModel) response;
            // The flag is a string here and compared ignoring case, so only the value "1" counts
            // as success.
            if (model.getResponse().equalsIgnoreCase("1")) {
                UserDataDashboardModel.Data.UnderData student = model.getData().getStudent();
                // When the student block is null, nothing is filled and no message appears; the
                // views keep their layout text.
                if (student != null) {

                    // Each photo path from the response is appended to the site root. A null path
                    // yields a URL ending in "null", and the shared placeholder is shown while
                    // each image loads.
                    Picasso.get().load("https://school-portal.example/" + student.getImage()).placeholder(R.drawable.user_placeholder).into(ivStudentImage);
                    Picasso.get().load("https://school-portal.example/" + student.getFather_pic()).placeholder(R.drawable.user_placeholder).into(ivFatherPic);
                    Picasso.get().load("https://school-portal.example/" + student.getMother_pic()).placeholder(R.drawable.user_placeholder).into(ivMotherImage);
                    Picasso.get().load("https://school-portal.example/" + student.getGuardian_pic()).placeholder(R.drawable.user_placeholder).into(ivGuardianImage);
                    // This is not passed through valueOrDash, so a null part appears as the text
                    // "null". For example, a missing last name gives "<first> null".
                    txtStudentName.setText(student.getFirstname() + " " + student.getLastname());
                    // From here on, every field goes through valueOrDash, so a null or empty
                    // string shows the dash text.
                    tvRollNo.setText(valueOrDash(student.getRoll_no()));
                    tvClass.setText(valueOrDash(student.getClass_name()));
                    tvSection.setText(valueOrDash(student.getSection()));
                    tvEmail.setText(valueOrDash(student.getEmail()));
                    tvDOB.setText(valueOrDash(student.getDob()));
                    tvCurrentAddress.setText(valueOrDash(student.getCurrent_address()));
                    tvPermanentAddress.setText(valueOrDash(student.getPermanent_address()));
                    tvAdmissionNo.setText(valueOrDash(student.getAdmission_no()));
                    txtGender.setText(valueOrDash(student.getGender()));
                    txtFatherName.setText(valueOrDash(student.getFather_name()));
                    txtFatherOccupation.setText(valueOrDash(student.getFather_occupation()));
                    txtFatherMob.setText(valueOrDash(student.getFather_phone()));
                    tvMotherName.setText(valueOrDash(student.getMother_name()));
                    txtMotherOccupation.setText(valueOrDash(student.getMother_occupation()));
                    txtMotherMob.setText(valueOrDash(student.getMother_phone()));
                    tvGuardianName.setText(valueOrDash(student.getGuardian_name()));
                    guardianEmail.setText(valueOrDash(student.getGuardian_email()));
                    guardianMob.setText(valueOrDash(student.getGuardian_phone()));
                    guardianAddress.setText(valueOrDash(student.getGuardian_address()));
                    guardianRelation.setText(valueOrDash(student.getGuardian_relation()));
                    guardianOccupation.setText(valueOrDash(student.getGuardian_occupation()));

                }

            } else {
                // On failure, the server's own msg text is shown rather than a fixed message.
                Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the value unchanged when it has at least one character, otherwise "  -- " with its
     * leading spaces. A value of only spaces counts as non-empty and is shown as blank text, not
     * as the dash.
     */
    private String valueOrDash(String value) {
        if (value != null && !value.isEmpty()) {
            return value;
        } else {
            return "  -- ";
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * finish() is called explicitly after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
