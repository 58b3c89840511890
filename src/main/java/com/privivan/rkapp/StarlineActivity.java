/*
 * Lets the user build a list of bids for one market and send them to a server in one request.
 * onCreate wires the views, loads an interstitial ad, fills the three pana lists and calls
 * checkTime once at start. The add button turns the selected spinner mode and the typed number
 * into one or more BidModel2 entries in `data`, the list the RecyclerView adapter shows. A
 * one-second Handler tick sums the amounts in the adapter's static BidAdapter.data into total_txt
 * and the remaining-balance label. The submit button confirms, then checkTime fetches the server
 * time, rechecks points, the automatic-time setting and the cutoff, and sends through sendData
 * either directly or after the ad closes.
 */
package com.privivan.rkapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Adapters.BidAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.BidModel2;
import com.privivan.rkapp.ModelClasses.CommonModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarlineActivity extends AppCompatActivity {
    private static final String TAG = "Logpp";
    EditText open, close, number, amount;
    RelativeLayout root;
    RecyclerView recyclerView;
    /**
     * Backing list handed to BidAdapter; the add button and addToMainList append to it,
     * isAlreadyAdded scans it and sendData clears it on success.
     */
    List<BidModel2> data;
    Spinner bid_op;
    BidAdapter adapter;
    LinearLayout half_sangam_layout;
    TextView heading;
    /**
     * The repeating tick built by setRepeater; kept in a field so it can repost itself and so
     * onDestroy can remove it.
     */
    Runnable runnable;
    /**
     * Created while the activity is constructed on the main thread, so the tick runs on the main
     * thread alongside the view callbacks.
     */
    Handler handler = new Handler();
    /**
     * Lookup tables filled by setupdata, used to classify 3-digit numbers and to generate bids;
     * tripple_pana is created in onCreate, the other two inside setupdata.
     */
    List<String> single_pana;
    List<String> double_pana;
    List<String> tripple_pana;
    int total = 0;
    /**
     * Snapshot of the profile points taken in onResume; the tick and the add button's balance
     * check subtract bid totals from it.
     */
    int user_total = 0;
    TextView user_amount, total_txt;
    KProgressHUD kProgressHUD;
    /**
     * Holds the last server time string from checkTime.
     */
    private String serverTime;
    private AlertDialog dialog;
    private InterstitialAd mInterstitialAd;
    /**
     * Set before checkTime calls sendData and cleared in both sendData callbacks, so a second send
     * cannot start while one is in flight.
     */
    boolean isSubmit = false;
    /**
     * Written by compareDates; on a parse failure they keep the values from the previous call.
     */
    private Date date, dateCompareOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline);

        // If the ad fails to load, mInterstitialAd stays null and checkTime submits directly. Once
        // it has loaded, the next submission that passes checkTime's checks happens when the ad is
        // dismissed.
        InterstitialAd.load(this,getResources().getString(R.string.INTER_ID), new AdRequest.Builder().build(),new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd =interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        sendData();
                    }
                });
            }
        });
        open = findViewById(R.id.open);
        close = findViewById(R.id.close);
        root = findViewById(R.id.root);
        recyclerView = findViewById(R.id.recycler);
        number = findViewById(R.id.message);
        user_amount = findViewById(R.id.user_amount);
        heading = findViewById(R.id.heading);
        amount = findViewById(R.id.amount);
        half_sangam_layout = findViewById(R.id.half_sangam_layout);
        total_txt = findViewById(R.id.total_txt);
        // `data` must exist before the adapter is built on the next lines, and tripple_pana before
        // setupdata clears and fills it.
        data = new ArrayList<>();
        tripple_pana = new ArrayList<>();

        bid_op = findViewById(R.id.bid_op);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new BidAdapter(getApplicationContext(), data);
        recyclerView.setAdapter(adapter);
        // With no bids pending this call only fetches the server time; if that request fails or
        // returns no body, onFailure closes the screen.
        checkTime();
        heading.setText("Starline");

        setupdata();

        // Each mode picks a background colour and which input shows: the single number field, or
        // the layout holding open and close. A label not listed here leaves the screen as it was.
        bid_op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapterView.getSelectedItem().toString().equals("Default")) {
                    root.setBackgroundColor(getResources().getColor(R.color.other));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("Half Sangam")) {
                    root.setBackgroundColor(getResources().getColor(R.color.half));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                } else if (adapterView.getSelectedItem().toString().equals("Full Sangam")) {
                    root.setBackgroundColor(getResources().getColor(R.color.full));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                } else if (adapterView.getSelectedItem().toString().equals("Serial Jodi")) {
                    root.setBackgroundColor(getResources().getColor(R.color.serial));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                } else if (adapterView.getSelectedItem().toString().equals("SP")) {
                    root.setBackgroundColor(getResources().getColor(R.color.sp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("DP")) {
                    root.setBackgroundColor(getResources().getColor(R.color.dp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("TP")) {
                    root.setBackgroundColor(getResources().getColor(R.color.tp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }
                else if (adapterView.getSelectedItem().toString().equals("SP Motors")) {
                    root.setBackgroundColor(getResources().getColor(R.color.sp_motor));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }
                else if (adapterView.getSelectedItem().toString().equals("DP Motors")) {
                    root.setBackgroundColor(getResources().getColor(R.color.dp_motor));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Caps the amount at the profile points. When the typed value exceeds them, the last
        // character is removed; setText fires this watcher again, so trimming repeats until the
        // value fits. With 50 points, typing 5 then 5 gives 55, which becomes 5.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    if (Integer.parseInt(Constants.PROFILE.getPoints()) < Integer.parseInt(editable.toString().trim())) {
                        String amt = removeLast(amount.getText().toString().trim());
                        amount.setText(amt);
                        amount.moveCursorToVisibleOffset();
                        Toast.makeText(StarlineActivity.this, "You Don't have enough money", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Warns only: a 3-character entry found in none of the three lists shows a toast, but the
        // text stays and the add button does its own check.
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() == 3) {
                    if (!single_pana.contains(number.getText().toString().trim())) {
                        if (!double_pana.contains(number.getText().toString().trim())) {
                            if (!tripple_pana.contains(number.getText().toString().trim())) {
                                Toast.makeText(StarlineActivity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single-field modes read the number field; the other modes read open, falling
                // back to close when open is empty.
                String num = null;
                if (bid_op.getSelectedItem().toString().equals("Default")
                        || bid_op.getSelectedItem().toString().equals("SP")
                        || bid_op.getSelectedItem().toString().equals("DP")
                        || bid_op.getSelectedItem().toString().equals("TP")
                        || bid_op.getSelectedItem().toString().equals("SP Motors")
                        || bid_op.getSelectedItem().toString().equals("DP Motors")) {
                    num = number.getText().toString();
                    Log.d(TAG, "onClick: default");
                } else {
                    if (!open.getText().toString().isEmpty()) {
                        num = open.getText().toString();
                    } else {
                        num = close.getText().toString();
                    }
                }
                if (num.isEmpty() || amount.getText().toString().trim().isEmpty()) {
                    Toast.makeText(StarlineActivity.this, "Please enter amount or number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cutoff is judged by the device clock against CLOSE_END_TIME, comparing time
                // of day only.
                if (compareDates(Constants.CLOSE_END_TIME).equals("Betting is Open")) {

                    // This single bid is used only on the Default path; the generator modes below
                    // build their own bids and return before it is added.
                    BidModel2 bidModel = new BidModel2();
                    bidModel.setAmount(amount.getText().toString().trim());
                    bidModel.setSession(Constants.SESSION);
                    bidModel.setMarket_name(Constants.MARKET_NAME);
                    bidModel.setMarket_id(Constants.MARKET_ID);
                    bidModel.setDate(getDate());
                    bidModel.setStatus("true");
                    bidModel.setPlayed_on(getDateAndTime());
                    bidModel.setUser_id(Constants.PROFILE.getId());
                    // Default classifies by length: one digit is single_digit, two digits are
                    // rejected, and three digits take the type of the first list that holds them,
                    // such as 128 as single_pana, 100 as double_pana and 000 as tripple_pana. Any
                    // other length is rejected.
                    if (bid_op.getSelectedItem().toString().equals("Default")) {
                        bidModel.setNumber(number.getText().toString().trim());
                        if (number.getText().toString().trim().length() == 1) {
                            bidModel.setType("single_digit");
                        } else if (number.getText().toString().trim().length() == 2) {
                            Toast.makeText(StarlineActivity.this, "Can't play double digit", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (number.getText().toString().trim().length() == 3) {
                            if (single_pana.contains(number.getText().toString().trim())) {
                                bidModel.setType("single_pana");
                            } else if (double_pana.contains(number.getText().toString().trim())) {
                                bidModel.setType("double_pana");
                            } else if (tripple_pana.contains(number.getText().toString().trim())) {
                                bidModel.setType("tripple_pana");
                            } else {
                                Toast.makeText(StarlineActivity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(StarlineActivity.this, "invalid number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (bid_op.getSelectedItem().toString().equals("SP")) {
                        // Generator modes add every matching bid through addToMainList, then clear
                        // the number inputs; amount is kept, so the next entry reuses it.
                        getSP();
                        number.setText("");
                        open.setText("");
                        close.setText("");
                        return;
                    } else if (bid_op.getSelectedItem().toString().equals("TP")) {
                        getTP();
                        number.setText("");
                        open.setText("");
                        close.setText("");
                        return;
                    } else if (bid_op.getSelectedItem().toString().equals("DP")) {
                        getDP();
                        number.setText("");
                        open.setText("");
                        close.setText("");
                        return;
                    }
                    else if (bid_op.getSelectedItem().toString().equals("SP Motors")) {
                        getSPMotor();
                        number.setText("");
                        open.setText("");
                        close.setText("");
                        return;
                    }
                    else if (bid_op.getSelectedItem().toString().equals("DP Motors")) {
                        getDPMotor();
                        number.setText("");
                        open.setText("");
                        close.setText("");
                        return;
                    }

                    if (number.getText().toString().trim().length() == 2) {
                        Toast.makeText(StarlineActivity.this, "You can't add double digit in close", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The balance left after this bid must stay above zero, using the total the
                    // tick last wrote. With user_total 500 and total 300, an amount of 200 leaves
                    // 0 and is refused, while 199 leaves 1 and is added.
                    if ((user_total - Integer.parseInt(total_txt.getText().toString().trim())) - Integer.parseInt(amount.getText().toString().trim()) > 0) {
                        data.add(bidModel);
                        adapter.notifyDataSetChanged();
                        number.setText("");
                        open.setText("");
                        close.setText("");
                        recyclerView.scrollToPosition(data.size() - 1);
                    } else {
                        Toast.makeText(StarlineActivity.this, "Not enough money", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StarlineActivity.this, "Betting is Close", Toast.LENGTH_SHORT).show();

                }

            }
        });
        // The tick must be running before submit, because the point checks read the total it
        // writes into total_txt.
        setRepeater();
        // Submit checks points against the displayed total, asks for confirmation, and hands over
        // to checkTime, which repeats the checks once the server time arrives.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BidAdapter.data.isEmpty()) {

                    if (Integer.parseInt(Constants.PROFILE.getPoints()) < Integer.parseInt(total_txt.getText().toString().trim())) {
                        Toast.makeText(StarlineActivity.this, "You Don't have enough money", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(StarlineActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure you wanna submit?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            // The list is checked again when Yes is pressed, after the user has
                            // read the dialog.
                            if (!BidAdapter.data.isEmpty()) {
                                checkTime();
                            } else {
                                Toast.makeText(StarlineActivity.this, "Please enter bid number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    Toast.makeText(StarlineActivity.this, "Please enter bid number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each tick sums every bid amount, writes the sum and the remaining balance, and reposts
     * itself one second later. Amounts 10 and 20 with user_total 100 show a total of 30 and ₹70.
     */
    private void setRepeater() {
        runnable = new Runnable() {
            @Override
            public void run() {
                int total = 0;
                for (int i = 0; i < BidAdapter.data.size(); i++) {
                    total = total + Integer.parseInt(BidAdapter.data.get(i).getAmount());
                }
                total_txt.setText(total + "");
                user_amount.setText("₹" + (user_total - total));
                handler.postDelayed(runnable, 1000);
            }
        };
        // Clearing every pending post on this handler first means a repeated call still leaves
        // only one tick chain running.
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating tick, which would otherwise keep running and hold this screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Rebuilds all three tables. tripple_pana gets the ten 3-character strings with a repeated
     * digit; the other two are split on commas into new ArrayLists, so each entry is a 3-character
     * string matched by contains and equals.
     */
    private void setupdata() {
        tripple_pana.clear();
        tripple_pana.add("000");
        tripple_pana.add("111");
        tripple_pana.add("222");
        tripple_pana.add("333");
        tripple_pana.add("444");
        tripple_pana.add("555");
        tripple_pana.add("666");
        tripple_pana.add("777");
        tripple_pana.add("888");
        tripple_pana.add("999");
        String single_ = "128,137,146,236,245,290,380,470,489,560,579,678,129,138,147,156,237,246,345,390,480,570,589,679,120,139,148,157,238,247,256,346,490,580,670,689,130,149,158,167,239,248,257,347,356,590,680,789,140,159,168,230,249,258,267,348,357,456,690,780,123,150,169,178,240,259,268,349,358,367,457,790,124,160,278,179,250,269,340,359,368,458,467,890,125,134,170,189,260,279,350,369,468,378,459,567,126,135,180,234,270,289,360,379,450,469,478,568,127,136,145,190,235,280,370,389,460,479,569,578";
        String double_ = "100,119,155,227,335,344,399,588,669,110,200,228,255,336,499,660,688,778,166,229,300,337,355,445,599,779,788,112,220,266,338,400,446,455,699,770,113,122,177,339,366,447,500,799,889,600,114,277,330,448,466,556,880,899,115,133,188,223,377,449,557,566,700,116,224,233,288,440,477,558,800,990,117,144,199,225,388,559,577,667,900,118,226,244,299,334,488,550,668,677";

        String[] items = single_.split(",");
        String[] items2 = double_.split(",");
        single_pana = new ArrayList<>(Arrays.asList(items));
        double_pana = new ArrayList<>(Arrays.asList(items2));
    }

    /**
     * Date of the bid, formatted as year-month-day in the device's default locale and time zone.
     */
    private String getDate() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Time the bid was played, on a 12-hour clock with the AM/PM marker in the default locale.
     */
    private String getDateAndTime() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        return dateFormat.format(date);
    }

    /**
     * Sends the whole adapter list as one JSON string with the stored token. Retrofit delivers the
     * callbacks on the main thread.
     */
    private void sendData() {

        String bids = new Gson().toJson(BidAdapter.data);
        Log.d(TAG, "sendData: " + bids);
        showProgressDialoge();
        RetrofitClint.getInstance();
        RetrofitClint.getApi()
                .sendBids(bids, Constants.TOKEN)
                .enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        // A missing body is treated like a network failure, which dismisses the
                        // HUD and resets isSubmit.
                        if (response.body() == null) {
                            onFailure(call, new Throwable("Response null"));
                            return;
                        }
                        kProgressHUD.dismiss();
                        isSubmit = false;
                        Log.d("loggp", "onResponse: " + response.body().getResult());

                        // Any result other than success only dismisses the HUD and resets
                        // isSubmit, so the bids stay listed for another try.
                        if (response.body().getResult().equals("success")) {
                            data.clear();
                            number.setText("");
                            amount.setText("");
                            BidAdapter.data.clear();
                            // total_txt still holds the submitted total even though the lists were
                            // just cleared, because the tick that rewrites it runs on this same
                            // thread and cannot run in between. With 1000 points and a total of
                            // 250, the profile keeps 750.
                            int bal = Integer.parseInt(Constants.PROFILE.getPoints()) - Integer.parseInt(total_txt.getText().toString().trim());
                            Constants.PROFILE.setPoints(bal + "");
                            adapter.notifyDataSetChanged();

                            showDoneDialogue();
                            Toast.makeText(StarlineActivity.this, "Success", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        kProgressHUD.dismiss();
                        isSubmit = false;
                        Toast.makeText(StarlineActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Creates a new HUD on every call and overwrites the field, so each dismiss acts on the HUD
     * shown most recently. checkTime and sendData each show their own.
     */
    private void showProgressDialoge() {
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

    }

    /**
     * Drops the last character and returns null or an empty string unchanged; "abc" becomes "ab".
     */
    public String removeLast(String value) {
        if (value != null && value.length() > 0) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // user_total is refreshed only here, so the balance label follows the profile points as
        // they were when the screen last resumed.
        user_total = Integer.parseInt(Constants.PROFILE.getPoints());
        user_amount.setText("₹" + user_total);
    }
    /**
     * Returns one of two fixed phrases that callers compare against. Both times are parsed with
     * the same pattern, so they land on the same base day and only the time of day counts. The
     * current time must be strictly before the end time: 02:15 PM against 03:00 PM is open, and
     * the same minute counts as closed.
     */
    private String compareDates(String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);

        try {
            date = sdf.parse(getTime());
            dateCompareOne = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "compareDates: "+e.getMessage());
        }
        if (date.before(dateCompareOne)) {
            return "Betting is Open";
        }

        return "Betting is Close";
    }
    private String getTime() {
        Date date = Calendar.getInstance().getTime();
        // Same locale as the parser in compareDates, so the AM/PM marker can be read back
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        String timeStr  = dateFormat.format(date);
        Log.d(TAG, "getTime: "+timeStr);
        return timeStr;
    }

    /**
     * Pairs every open character with every close character as a double_digit bid; open 12 and
     * close 34 give 13, 14, 23 and 24. Returns false after a toast when either field is empty.
     */
    private boolean getSerialJodiOutput() {
        if (open.getText().toString().isEmpty() || close.getText().toString().isEmpty()) {
            Toast.makeText(StarlineActivity.this, "Enter number", Toast.LENGTH_SHORT).show();
            return false;
        }

        char[] openNum = open.getText().toString().toCharArray();
        char[] closeNum = close.getText().toString().toCharArray();

        List<String> nums = new ArrayList<>();

        for (int i = 0; i < openNum.length; i++) {
            for (int j = 0; j < closeNum.length; j++) {
                nums.add("" + openNum[i] + closeNum[j]);

                addToMainList("" + openNum[i] + closeNum[j], "double_digit");
            }
        }
        return true;
    }

    /**
     * Every bid takes the amount currently typed in the field. A number already present in `data`
     * is skipped whatever its type, so generators never add duplicates.
     */
    private void addToMainList(String number, String type) {
        BidModel2 bidModel = new BidModel2();
        bidModel.setAmount(amount.getText().toString().trim());
        bidModel.setSession(Constants.SESSION);
        bidModel.setMarket_name(Constants.MARKET_NAME);
        bidModel.setMarket_id(Constants.MARKET_ID);
        bidModel.setDate(getDate());
        bidModel.setPlayed_on(getDateAndTime());
        bidModel.setUser_id(Constants.PROFILE.getId());
        bidModel.setNumber(number);
        bidModel.setStatus("true");
        bidModel.setType(type);


        if (!isAlreadyAdded(number)) {
            data.add(bidModel);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(data.size() - 1);
        }

    }

    /**
     * Matches by number only, scanning the whole list each time.
     */
    private boolean isAlreadyAdded(String number) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getNumber().equals(number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs exactly one character in the untrimmed field, then adds every single_pana entry whose
     * digit sum ends in that digit. For digit 1 this includes 128 and 137, both summing to 11.
     */
    private boolean getSP() {
        if (number.getText().toString().length() == 1) {
            String digit = number.getText().toString().trim();
            List<String> singlePanaList = new ArrayList<>();
            for (int i = 0; i < single_pana.size(); i++) {
                if (getSum(single_pana.get(i)).equals(digit)) {
                    singlePanaList.add(single_pana.get(i));
                    addToMainList(single_pana.get(i), "single_pana");
                }
            }
            Log.d(TAG, "getSP:total " + singlePanaList.size());
            return true;
        } else {
            Toast.makeText(StarlineActivity.this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Precondition: at least three characters, all digits. The sum of three digits is at most 27,
     * so for sums of 10 or more the second character is the units digit; 128 sums to 11 and gives
     * "1".
     */
    private String getSum(String num) {
        char[] nums = num.toCharArray();
        int sum = Integer.parseInt(nums[0] + "") + Integer.parseInt(nums[1] + "") + Integer.parseInt(nums[2] + "");
        String s = String.valueOf(sum);
        if (sum < 10) {
            return s;
        } else {
            return "" + s.toCharArray()[1];
        }
    }

    /**
     * Same rule as getSP, applied to double_pana; 100 sums to 1, so it is added for digit 1.
     */
    private boolean getDP() {
        if (number.getText().toString().length() == 1) {
            String digit = number.getText().toString().trim();
            List<String> doublePanaList = new ArrayList<>();
            for (int i = 0; i < double_pana.size(); i++) {

                if (getSum(double_pana.get(i)).equals(digit)) {
                    Log.d(TAG, "getDP: " + double_pana.get(i));

                    doublePanaList.add(double_pana.get(i));
                    addToMainList(double_pana.get(i), "double_pana");
                }
            }
            Log.d(TAG, "getDP:total " + doublePanaList.size());
            return true;
        } else {
            Toast.makeText(StarlineActivity.this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * With a one-character digit and a one-character result, contains behaves like equals. The ten
     * triples sum to 0, 3, 6 and so on up to 27, whose units digits are all different, so each
     * digit selects exactly one triple; 5 selects 555, which sums to 15.
     */
    private boolean getTP() {
        if (number.getText().toString().length() == 1) {
            String digit = number.getText().toString().trim();
            List<String> triplePanaList = new ArrayList<>();
            for (int i = 0; i < tripple_pana.size(); i++) {

                if (getSum(tripple_pana.get(i)).contains(digit)) {
                    Log.d(TAG, "getTP: " + tripple_pana.get(i));
                    triplePanaList.add(tripple_pana.get(i));
                    addToMainList(tripple_pana.get(i), "tripple_pana");
                }
            }
            return true;
        } else {
            Toast.makeText(StarlineActivity.this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        }

    }
    /**
     * Accepts 4 to 9 characters, then tries every ordered triple of positions, reusing positions
     * too (n cubed tries, 729 for nine digits), and adds each one that is in single_pana. Repeated
     * hits are dropped by addToMainList, and the logged count includes repeats.
     */
    private boolean getSPMotor() {
        if (number.getText().toString().length()>=4&&number.getText().toString().length()<=9){
            char[] numArray = number.getText().toString().trim().toCharArray();

            List<String> singlePanaList = new ArrayList<>();

            for (int i = 0; i < numArray.length; i++) {
                for (int j = 0; j < numArray.length; j++) {
                    for (int k = 0; k < numArray.length; k++) {
                        Log.d(TAG, "getSPMotor: i "+numArray[i]);
                        Log.d(TAG, "getSPMotor: j "+numArray[j]);
                        Log.d(TAG, "getSPMotor: k "+numArray[k]);
                        String num = String.valueOf(numArray[i])+String.valueOf(numArray[j])+String.valueOf(numArray[k]);
                        Log.d(TAG, "getSPMotor:num "+num);
                        Log.d(TAG, "getSPMotor:************");
                        if (single_pana.contains(num)){
                            singlePanaList.add(single_pana.get(i));
                            addToMainList(num,"single_pana");
                        }
                    }
                }
            }

            Log.d(TAG, "getSPMotor:total "+singlePanaList.size());
            return true;
        } else {
            Toast.makeText(StarlineActivity.this, "minimum 4 numbers", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Same enumeration against double_pana; because a position can repeat, input 1234 yields 112
     * from positions 0, 0 and 1.
     */
    private boolean getDPMotor() {
        if (number.getText().toString().length()>=4&&number.getText().toString().length()<=9){
            char[] numArray = number.getText().toString().trim().toCharArray();

            List<String> doublePanaList = new ArrayList<>();

            for (int i = 0; i < numArray.length; i++) {
                for (int j = 0; j < numArray.length; j++) {
                    for (int k = 0; k < numArray.length; k++) {
                        String num = String.valueOf(numArray[i])+String.valueOf(numArray[j])+String.valueOf(numArray[k]);

                        if (double_pana.contains(num)){
                            doublePanaList.add(single_pana.get(i));
                            addToMainList(num,"double_pana");
                        }
                    }
                }
            }

            return true;
        } else {
            Toast.makeText(StarlineActivity.this, "minimum 4 numbers", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Shows the HUD and asks the server for its time. With bids pending, it rechecks points and
     * the device checks, then shows the ad if one is loaded, otherwise sends directly.
     */
    private void checkTime() {
        // The HUD is dismissed as soon as the server answers, before the checks run; sendData
        // shows a new one.
        showProgressDialoge();
        RetrofitClint.getInstance();
        RetrofitClint.getApi()
                .getTime()
                .enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        // No body is handled as a failure, which closes the screen.
                        if (response.body() == null) {
                            onFailure(call, new Throwable("Response null"));
                            return;
                        }
                        // serverTime is only logged and stored.
                        serverTime = response.body().getResult();
                        Log.d(TAG, "onResponse:serverTime " + serverTime);
                        kProgressHUD.dismiss();

                        try {
                            if (!BidAdapter.data.isEmpty()) {
                                if (Integer.parseInt(Constants.PROFILE.getPoints()) < Integer.parseInt(total_txt.getText().toString().trim())) {
                                    Toast.makeText(StarlineActivity.this, "You Don't have enough money", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Sending requires the device's automatic-time setting to read
                                    // "1", and the cutoff is then checked again against the device
                                    // clock.
                                    if (Settings.System.getString(getApplicationContext().getContentResolver(), Settings.Global.AUTO_TIME).equals("1")) {
                                        if (compareDates(Constants.CLOSE_END_TIME).contains("Betting is Open")) {
                                            if (mInterstitialAd != null) {
                                                // An ad shows only once, so the next submission
                                                // sends directly.
                                                mInterstitialAd.show(StarlineActivity.this);
                                                mInterstitialAd = null;
                                            } else if (!isSubmit) {
                                                // sendData's callbacks reset it, so only one send
                                                // runs at a time.
                                                isSubmit = true;
                                                sendData();

                                            }
                                        } else {
                                            Toast.makeText(StarlineActivity.this, "Bet time closed", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(StarlineActivity.this, "Set your time to auto update", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            Log.d(TAG, "onResponse: try");
                        } catch (Exception e) {
                            Log.d(TAG, "onResponse:Exception " + e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        kProgressHUD.dismiss();
                        // A failed time request ends the screen, including the first call made
                        // from onCreate.
                        finish();
                    }
                });

    }

    /**
     * The dialog is kept in a field so the OK handler can cancel it; OK then opens MainActivity
     * and closes this screen. The dialog cannot be dismissed another way, and its window is
     * transparent so only the inflated layout shows.
     */
    private void showDoneDialogue() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.done_dialoge, null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(StarlineActivity.this);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

}
