/*
 * Runs a top-up in four network steps. startPayment fetches the payment info, then createOrder
 * makes a UPI order and opens its payment URL in another app. When the user comes back, onResume
 * calls checkPayment, which credits the account through addFund only if the gateway reports
 * SUCCESS. The pending order id is the state shared by these steps: it is set when the payment
 * page opens and cleared before the status check. The typed amount and the fetched payment info
 * pass between steps through Constants.AMOUNT and Constants.pModel.
 */
package com.privivan.rkapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.CheckStatusResult;
import com.privivan.rkapp.ModelClasses.CheckUpiStatusModel;
import com.privivan.rkapp.ModelClasses.CommonModel;
import com.privivan.rkapp.ModelClasses.PaymentModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;
import com.privivan.rkapp.ModelClasses.UpiPaymentModel;
import com.privivan.rkapp.upipayment.UpiRetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds points: the amount becomes a UPI order whose payment page opens outside the app. Back on
 * this screen the order's status is checked, and only a paid order is credited.
 */
public class AddFund extends AppCompatActivity {
    private static final String TAG = "AddFund";
    private EditText points;
    private TextView amount;
    /**
     * Non-null only between opening the payment page and the next onResume; while it is set,
     * onResume runs a status check.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        amount = findViewById(R.id.amount);
        points = findViewById(R.id.points);
        findViewById(R.id.add).setOnClickListener(v -> startPayment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance also refreshes after coming back
        // from the payment app.
        amount.setText("₹" + Constants.PROFILE.getPoints());
        if (orderId != null) {
            checkPayment();
        }
    }

    private void startPayment() {
        // Only empty input is refused here; any other text is passed on unparsed as the order
        // amount.
        if (points.getText().toString().trim().isEmpty()) {
            points.setError("Enter points");
            return;
        }
        Constants.AMOUNT = points.getText().toString().trim();
        // getInstance builds the shared Retrofit on first use; getApi depends on it having run.
        RetrofitClint.getInstance();
        RetrofitClint.getApi().get_paymentInfo(Constants.TOKEN).enqueue(new Callback<PaymentModel>() {
            @Override
            public void onResponse(Call<PaymentModel> call, Response<PaymentModel> response) {
                if (response.body() == null) {
                    // A reply with no body goes down the same path as a network error, so the user
                    // sees "Error! Response null".
                    onFailure(call, new Throwable("Response null"));
                    return;
                }
                Constants.pModel = response.body();
                createOrder();
            }

            @Override
            public void onFailure(Call<PaymentModel> call, Throwable t) {
                fail(t);
            }
        });
    }

    private void createOrder() {
        // The order id is "RK" followed by the clock's current millisecond count.
        String id = "RK" + System.currentTimeMillis();
        UpiRetroClient.getInstance();
        UpiRetroClient.getUpiApi().createOrder(Constants.pModel.getMerchant(), Constants.PROFILE.getPhone(), id, Constants.AMOUNT,
                Constants.PROFILE.getEmail(), Constants.PROFILE.getName(), "").enqueue(new Callback<UpiPaymentModel>() {
            @Override
            public void onResponse(Call<UpiPaymentModel> call, Response<UpiPaymentModel> response) {
                UpiPaymentModel model = response.body();
                // All three must hold: a reply, a true status and a result. Otherwise the
                // gateway's message is shown and no order id is kept, so nothing is checked on
                // return.
                if (model != null && model.getStatus() && model.getResult() != null) {
                    orderId = model.getResult().getOrderId();
                    // The id is stored before the page opens, so when the user returns onResume
                    // finds it and checks this order.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getResult().getPayment_url())));
                } else {
                    Toast.makeText(AddFund.this, model == null ? "Response null" : model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpiPaymentModel> call, Throwable t) {
                fail(t);
            }
        });
    }

    // Checked once per return; an unpaid order is dropped and credits nothing.
    private void checkPayment() {
        // Copying the id and then clearing the field means each order is checked once; a later
        // onResume will not check it again.
        String id = orderId;
        orderId = null;
        UpiRetroClient.getUpiApi().check_order_status(Constants.pModel.getMerchant(), id).enqueue(new Callback<CheckUpiStatusModel>() {
            @Override
            public void onResponse(Call<CheckUpiStatusModel> call, Response<CheckUpiStatusModel> response) {
                CheckStatusResult result = response.body() == null ? null : response.body().getResult();
                // Only the exact text "SUCCESS" counts as paid. Any other status, a missing body
                // or a missing result ends with the not-completed toast.
                if (result != null && "SUCCESS".equals(result.getTxnStatus())) {
                    addFund(result);
                } else {
                    Toast.makeText(AddFund.this, "Payment not completed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CheckUpiStatusModel> call, Throwable t) {
                fail(t);
            }
        });
    }

    private void addFund(CheckStatusResult result) {
        // The amount credited is the one the gateway reports as paid, not the one that was typed.
        String paid = String.valueOf(result.getAmount());
        RetrofitClint.getApi().addFund(Constants.PROFILE.getEmail(), paid, Constants.PROFILE.getName(), result.getUtr(),
                result.getOrderId(), Constants.TOKEN).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    // On success the local balance is updated without a reload. The paid amount is
                    // added to the parsed points, e.g. a balance of 500 and a paid 100 make 600.
                    // Integer.parseInt needs the stored points to be whole-number text.
                    Constants.PROFILE.setPoints(String.valueOf(Integer.parseInt(Constants.PROFILE.getPoints()) + result.getAmount()));
                    amount.setText("₹" + Constants.PROFILE.getPoints());
                    Toast.makeText(AddFund.this, "Points added", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddFund.this, "Fail! points not added", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                fail(t);
            }
        });
    }

    /**
     * The one failure handler for all four calls: it logs the throwable's message and shows it in
     * a toast.
     */
    private void fail(Throwable t) {
        Log.d(TAG, "onFailure: " + t.getMessage());
        Toast.makeText(AddFund.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
