/*
 * Checks ProfileActivity and PaymentReceiptActivity against the seeded student and fee records.
 * Both helpers store the child id in SharePreferenceClass before building the activity; receipts
 * also store the school name. Each then waits until a late field is filled. The receipt wait also
 * ends when a toast appears, so a failed lookup returns too. The receipt test then clicks the
 * download link and checks the single DownloadManager request it queues.
 */
package com.tech.individual;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tech.individual.activity.PaymentReceiptActivity;
import com.tech.individual.activity.ProfileActivity;
import com.tech.individual.util.SharePreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileReceiptTest {
    /**
     * Created again for each test over the application context, in setUp after TestHost.prepare.
     */
    private SharePreferenceClass prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare();
        prefs = new SharePreferenceClass(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        // Throws if the view is missing, unlike DashboardTest's helper, so every id used here must
        // exist in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ProfileActivity profile(String childId) throws Exception {
        prefs.setChildId(childId);
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // guardianAddress is the last profile field, so waiting on it means all fields have been
        // filled.
        TestHost.idleUntil(() -> !text(a, R.id.guardianAddress).isEmpty());
        return a;
    }

    @Test
    public void profileShowsTheChildsFields() throws Exception {
        ProfileActivity a = profile("101");
        assertEquals("Aarav Sharma", text(a, R.id.txtStudentName));
        // ids and keys are parallel arrays, so index i pairs a view with its JSON key. The key is
        // the assertion message, so a failure names the field.
        int[] ids = {R.id.tvRollNo, R.id.tvClass, R.id.tvSection, R.id.tvAdmissionNo, R.id.tvEmail, R.id.tvDOB, R.id.txtGender,
                R.id.tvCurrentAddress, R.id.tvPermanentAddress, R.id.txtFatherName, R.id.txtFatherOccupation, R.id.txtFatherMob,
                R.id.tvMotherName, R.id.txtMotherOccupation, R.id.txtMotherMob, R.id.tvGuardianName, R.id.guardianEmail,
                R.id.guardianMob, R.id.guardianRelation, R.id.guardianOccupation, R.id.guardianAddress};
        String[] keys = {"roll_no", "class_name", "section", "admission_no", "email", "dob", "gender", "current_address",
                "permanent_address", "father_name", "father_occupation", "father_phone", "mother_name", "mother_occupation",
                "mother_phone", "guardian_name", "guardian_email", "guardian_phone", "guardian_relation", "guardian_occupation",
                "guardian_address"};
        // The first seeded student is taken to be child 101, whose profile is open.
        JsonElement seed = TestHost.server.data.getAsJsonArray("students").get(0);
        for (int i = 0; i < ids.length; i++)
            assertEquals(keys[i], seed.getAsJsonObject().get(keys[i]).getAsString(), text(a, ids[i]));
    }

    @Test
    public void emptyFieldShowsDashes() throws Exception {
        ProfileActivity a = profile("102");
        // Child 102 has an empty email, which must show exactly as "  -- " with that spacing.
        assertEquals("  -- ", text(a, R.id.tvEmail));
    }

    private PaymentReceiptActivity receipt(String feesId) throws Exception {
        prefs.setChildId("101");
        prefs.setSchoolName("Greenwood Public School");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentReceiptActivity.class).putExtra("id", feesId);
        PaymentReceiptActivity a = Robolectric.buildActivity(PaymentReceiptActivity.class, intent).setup().get();
        // Stops waiting when either the remark is filled or a toast reports an error.
        TestHost.idleUntil(() -> !text(a, R.id.tvRemark).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void receiptShowsAmountsAndDownloadsInvoice() throws Exception {
        PaymentReceiptActivity a = receipt("9001");
        int[] ids = {R.id.tvDate, R.id.tvRecieptNo, R.id.tvAmountRecieveFrom, R.id.tvAmount, R.id.tvAmountRecievedBy,
                R.id.tvTotalAmountDue, R.id.tvAmountPaid, R.id.tvBalanceDue, R.id.tvMode, R.id.tvPhone, R.id.tvRemark};
        // The expected texts, in the order of ids. The balance due is 1300 - 1300 = "0".
        String[] shown = {"05/04/2026", "R-1001", "Rohit Sharma", "1300", "Greenwood Public School", "1300", "1300", "0",
                "Cash", "9876500101", "April fees"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(a, ids[i]));
        // A cash payment has no cheque number row.
        assertEquals(View.GONE, a.findViewById(R.id.tvChecqueNumber).getVisibility());

        // Grants storage permissions before the click, so the download does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.txtDownloadInvoice).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(0));
        // The invoice URL ends with the child id and the fees id.
        assertEquals("https://school-portal.example/api/StudentApi/pdfdownload/101/9001", request.getUri().toString());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file goes to a Receipt folder under the public Downloads directory, named after the
        // fees id.
        assertEquals(new File(downloads, "Receipt/Invoice01_9001").getPath(), request.getDestination().getPath());
    }

    @Test
    public void chequeReceiptShowsChequeRow() throws Exception {
        PaymentReceiptActivity a = receipt("9002");
        assertEquals("Cheque", text(a, R.id.tvMode));
        // This cheque payment is partial, leaving 500 due, and shows its cheque row with the
        // "Cheque No: " prefix.
        assertEquals("500", text(a, R.id.tvBalanceDue));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvChecqueNumber).getVisibility());
        assertEquals("Cheque No: 445210", text(a, R.id.tvChecqueNumber));
    }

    @Test
    public void unknownFeesIdToasts() throws Exception {
        // A fees id the server does not know makes the screen toast the error and leave the
        // receipt fields empty.
        PaymentReceiptActivity a = receipt("9999");
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tvRecieptNo));
    }
}
