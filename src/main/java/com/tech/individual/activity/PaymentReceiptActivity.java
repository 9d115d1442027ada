/*
 * Shows one fee payment receipt and lets the user save it as a PDF. onCreate reads the fee id from
 * the launching intent and, when one is present, requests the receipt under the tag
 * "paymentReciept"; getResponse fills the text views only for that tag. The id is kept in feesId
 * and shared with downloadReceipt, which builds the PDF address from the stored child id and that
 * fee id, once RequestPermission.request allows it. onRequestPermissionsResult only re-prompts
 * after a denial and never starts the download itself.
 */
package com.tech.individual.activity;

import android.content.pm.PackageManager;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tech.individual.R;
import com.tech.individual.interfaces.ApiResponse;
import com.tech.individual.model.PaymentRecievedModel;
import com.tech.individual.util.CommonAsyncTask;
import com.tech.individual.util.ConnectionDetector;
import com.tech.individual.util.DownloadFile;
import com.tech.individual.util.RequestPermission;
import com.tech.individual.util.SharePreferenceClass;

public class PaymentReceiptActivity extends AppCompatActivity implements ApiResponse {
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvRecieptNo)
    TextView tvRecieptNo;

    @BindView(R.id.tvAmountRecieveFrom)
    TextView tvAmountRecieveFrom;

    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvAmountRecievedBy)
    TextView tvAmountRecievedBy;
    @BindView(R.id.tvTotalAmountDue)
    TextView tvTotalAmountDue;
    @BindView(R.id.tvAmountPaid)
    TextView tvAmountPaid;
    @BindView(R.id.tvBalanceDue)
    TextView tvBalanceDue;
    @BindView(R.id.tvMode)
    TextView tvMode;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvChecqueNumber)
    TextView tvChecqueNumber;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.txtDownloadInvoice)
    TextView txtDownloadInvoice;
    /**
     * Created once in onCreate, so onDestroy can dismiss the progress dialog of the same task that
     * ran the request.
     */
    private CommonAsyncTask asyncTask;
    private SharePreferenceClass prefs;
    /**
     * Stays null when the intent carries no "id" extra; downloadReceipt then puts "null" into the
     * address.
     */
    private String feesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_receipt);
        ButterKnife.bind(this);
        asyncTask = new CommonAsyncTask(this);
        prefs = new SharePreferenceClass(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Payment Receipt");


        // If the intent has no extras, getExtras() returns null and the call throws; the catch
        // swallows it, so the screen stays empty and no request is sent.
        try {
            if (getIntent().getExtras().getString("id") != null) {
                feesId = getIntent().getExtras().getString("id");
                getPaymentReceipt(feesId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When request returns false the download is not started, and nothing later starts it, so
        // the user has to tap again once permission is granted.
        txtDownloadInvoice.setOnClickListener(v -> {
            if (RequestPermission.request(PaymentReceiptActivity.this)) {
                downloadReceipt();
            }
        });
    }

    private void downloadReceipt() {
        // The address ends in childId/feesId, and the file name below is cut from the end of it,
        // so both ids shape the saved name.
        String invoiceURL = "https://school-portal.example/api/StudentApi/pdfdownload/" + prefs.getChildId() + "/" + feesId;

        // file name is built from the last two path segments of the URL
        String fileName = invoiceURL.substring(invoiceURL.lastIndexOf('/') - 2);
        // Traced: with child id 1234 and fee id 56, lastIndexOf('/') finds the slash before 56,
        // and stepping back two characters gives "34/56", so the name becomes "Invoice34_56". With
        // a one-character child id such as 7, the cut starts at the slash before it and gives
        // "Invoice_7_56".
        fileName = "Invoice" + fileName.replace("/", "_");
        try {
            // The object is not kept; constructing it is its only use here. The third argument is
            // a relative path, so the file goes under a "Receipt" folder.
            new DownloadFile(invoiceURL, PaymentReceiptActivity.this, "Receipt" + "/" + fileName, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(PaymentReceiptActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void getPaymentReceipt(String feesId) {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            // The third argument is the tag that getResponse compares against; both strings must
            // stay identical or the result is ignored.
            asyncTask.getPaymentReceipt(prefs.getChildId(), feesId, "paymentReciept");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getResponse(Object response, Object serviceName) {
        if (serviceName.equals("paymentReciept")) {
            PaymentRecievedModel model = (PaymentRecievedModel) response;
            // Here the response flag is compared as an int, unlike the profile and term screens,
            // which compare the string "1".
            if (model.getResponse() == 1) {

                PaymentRecievedModel.Data.FeesDetail feeDetail = model.getData().getFeeDetail();

                tvDate.setText(feeDetail.getReceipt_date());

                tvRecieptNo.setText(feeDetail.getReceipt_no());

                tvAmountRecieveFrom.setText(feeDetail.getFather_name());
                // The paid amount fills both this field and tvAmountPaid below.
                tvAmount.setText(feeDetail.getPaid_amount());

                // Taken from stored preferences rather than the response, so it shows whatever
                // school name was saved for the session.
                tvAmountRecievedBy.setText(prefs.getSchoolName());
                tvTotalAmountDue.setText(feeDetail.getPayable_amount());
                tvAmountPaid.setText(feeDetail.getPaid_amount());
                tvBalanceDue.setText(feeDetail.getDue_amount());
                tvMode.setText(feeDetail.getPay_mode());
                tvPhone.setText(feeDetail.getFather_phone());

                // The match ignores case, so "CHEQUE" or "cheque" also shows the cheque number.
                if (feeDetail.getPay_mode().equalsIgnoreCase("Cheque")) {
                    tvChecqueNumber.setText("Cheque No: " + feeDetail.getCheque_no());
                    tvChecqueNumber.setVisibility(View.VISIBLE);

                } else {
                    // GONE rather than INVISIBLE, so the row takes no space for non-cheque
                    // payments.
                    tvChecqueNumber.setVisibility(View.GONE);

                }
                tvRemark.setText(feeDetail.getDiscription());
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        {
            // Both cases act only when the first result is a denial and the permission is still
            // missing on API 23 or later; they then show an OK/Cancel dialog whose OK calls
            // request again. An empty result array, as when the prompt is dismissed, does nothing.
            switch (requestCode) {
                case 201: {
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(PaymentReceiptActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                RequestPermission.showMessageOKCancel((dialog, which) -> RequestPermission.request(PaymentReceiptActivity.this), PaymentReceiptActivity.this);
                                return;
                            }
                        }
                    }

                }
                break;
                case 202: {
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(PaymentReceiptActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                RequestPermission.showMessageOKCancel((dialog, which) -> RequestPermission.request(PaymentReceiptActivity.this), PaymentReceiptActivity.this);
                                return;
                            }
                        }
                    }

                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // finish() runs for the Up button, but super is still called and its result returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request may still be running when the screen closes, so the task's progress dialog is
        // dismissed here.
        asyncTask.dismissProgressDialog();
    }
}
