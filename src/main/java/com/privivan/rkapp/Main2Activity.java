/*
 * Builds a list of bids for one market and session, then submits them in one request. Bids live in
 * the `data` list shown through BidAdapter. The send button checks input for the chosen mode and
 * adds either one bid or many, through the expansion helpers and addToMainList. A handler loop
 * sums the listed amounts each second into total_txt and the balance label, and the balance checks
 * read those values back. Submitting confirms first and then calls checkTime. checkTime stores the
 * server time that compareDates needs, then shows a loaded interstitial or calls sendData, which
 * posts the list as JSON through Retrofit.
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

public class Main2Activity extends AppCompatActivity {
    private static final String TAG = "Main2Activity";
    EditText number,amount;
    Spinner bid_op;
    RecyclerView recyclerView;
    BidAdapter adapter;
    /**
     * Bids waiting to be submitted; this instance is given to BidAdapter when it is built. It is
     * cleared after a successful send.
     */
    List<BidModel2> data;
    TextView heading,user_amount;
    Handler handler =new Handler();
    Runnable runnable;
    TextView total_txt;
    int total=0;
    /**
     * Balance read from the profile points in onResume. Every affordability check and the balance
     * label subtract the listed total from this value.
     */
    int user_total=0;
    RelativeLayout root;
    KProgressHUD kProgressHUD;
//for full sangam
    EditText close,open;
    LinearLayout half_sangam_layout;
    /**
     * Time of day returned by the getTime call, in "hh:mm a" form. It is null until checkTime gets
     * a response, and compareDates parses it on every call.
     */
    private String serverTime;
    /**
     * Known three-digit numbers grouped by kind. They are filled by setupdata and used to classify
     * Default bids, to warn in the number watcher, and by the expansion helpers.
     */
    List<String> single_pana,double_pana,tripple_pana;
    /**
     * Set just before checkTime calls sendData and cleared in both Retrofit callbacks, so a second
     * confirm cannot start another send while one is pending.
     */
    boolean isSubmit=false;
    /**
     * Null until an ad loads, and set back to null once it is shown, so each loaded ad appears at
     * most once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The parsed server time and end time, written by compareDates. After a parse failure they
     * keep whatever values they held before.
     */
    private Date date;
    private Date dateCompareOne;
    /**
     * The completion dialog, kept in a field so its OK button can cancel it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Once an ad is loaded, the next submit that passes checkTime's checks shows it. The bids
        // are sent from the dismissal callback below.
        InterstitialAd.load(this, getResources().getString(R.string.INTER_ID), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The dismissal callback is attached only to an ad that has loaded, so sending
                // through the ad path happens only after the user closes the ad.
                mInterstitialAd=interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();
                        // sendData checks the close time again with the stored server time.
                        // isSubmit is not set on this path.
                        sendData();
                    }
                });
            }
        });
        open=findViewById(R.id.open);
        close=findViewById(R.id.close);
        root=findViewById(R.id.root);
        recyclerView=findViewById(R.id.recycler);
        number=findViewById(R.id.message);
        user_amount=findViewById(R.id.user_amount);
        heading=findViewById(R.id.heading);
        amount=findViewById(R.id.amount);
        half_sangam_layout=findViewById(R.id.half_sangam_layout);
        total_txt=findViewById(R.id.total_txt);
        // This list must exist before the adapter is built, because the adapter receives it.
        data=new ArrayList<>();
        // Only the triple list is created here; setupdata creates the single and double lists
        // itself.
        tripple_pana=new ArrayList<>();
        bid_op=findViewById(R.id.bid_op);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter=new BidAdapter(getApplicationContext(),data);
        recyclerView.setAdapter(adapter);
        // With no bids listed yet, this call only loads serverTime. If the request fails or
        // returns no body, the screen closes, because the later time checks depend on that value.
        checkTime();
        heading.setText(Constants.MARKET_NAME);
        // The number watcher and the send handler read these lists, so they must be filled before
        // the user can type.
        setupdata();

        bid_op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected label sets the background colour and the visible input. The sangam
                // and Serial Jodi modes use the open/close pair, and every other mode uses the
                // single number field. A label that matches no branch leaves the previous layout
                // in place.
                if (parent.getSelectedItem().toString().equals("Default")){
                    root.setBackgroundColor(getResources().getColor(R.color.other));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }else if (parent.getSelectedItem().toString().equals("Half Sangam")){
                    root.setBackgroundColor(getResources().getColor(R.color.half));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                }else if (parent.getSelectedItem().toString().equals("Full Sangam")){
                    root.setBackgroundColor(getResources().getColor(R.color.full));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                }else if (parent.getSelectedItem().toString().equals("Serial Jodi")){
                    root.setBackgroundColor(getResources().getColor(R.color.serial));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                }else if (parent.getSelectedItem().toString().equals("SP")){
                    root.setBackgroundColor(getResources().getColor(R.color.sp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }else if (parent.getSelectedItem().toString().equals("DP")){
                    root.setBackgroundColor(getResources().getColor(R.color.dp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }else if (parent.getSelectedItem().toString().equals("TP")){
                    root.setBackgroundColor(getResources().getColor(R.color.tp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }else if (parent.getSelectedItem().toString().equals("SP Motors")){
                    root.setBackgroundColor(getResources().getColor(R.color.sp_motor));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }else if (parent.getSelectedItem().toString().equals("DP Motors")){
                    root.setBackgroundColor(getResources().getColor(R.color.dp_motor));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stops the amount from going above the profile points.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field never triggers a check.
                if (!(s.toString().isEmpty())){
                    try {
                        // Compares the typed value with the profile points. A value that does not
                        // parse, or a missing profile, lands in the catch below and the text is
                        // kept.
                        if (Integer.parseInt(Constants.PROFILE.getPoints()) < Integer.parseInt(s.toString().trim())) {
                            // Removes only the last character. setText calls this watcher again
                            // with the shorter value, so it is checked again. Example: points 50,
                            // typed "500", becomes "50", which passes.
                            String last = removeLast(amount.getText().toString().trim());
                            amount.setText(last);
                            amount.moveCursorToVisibleOffset();
                            Toast.makeText(Main2Activity.this, "You Don't have enough money", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Log.d("leggy",e.getMessage());
                    }

                }

            }
        });
        // Only warns. An invalid three-digit number is still blocked later by the send handler in
        // Default mode.
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly three characters; shorter or longer text is not checked
                // here.
                if (s.toString().trim().length()==3){
                    if (!(single_pana.contains(number.getText().toString().trim())) && !(double_pana.contains(number.getText().toString().trim())) && !(tripple_pana.contains(number.getText().toString().trim()))){
                        Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the selected label matches neither group, num stays empty and the handler
                // falls through to the "enter amount or number" message.
                String num="";
                if (bid_op.getSelectedItem().toString().equals("Default")||bid_op.getSelectedItem().toString().equals("SP") || bid_op.getSelectedItem().toString().equals("DP") || bid_op.getSelectedItem().toString().equals("TP") || bid_op.getSelectedItem().toString().equals("SP Motors") || bid_op.getSelectedItem().toString().equals("DP Motors")) {
                    Log.d(TAG, "onClick: default");
                    num = number.getText().toString();

                } else if (bid_op.getSelectedItem().toString().equals("Half Sangam")||bid_op.getSelectedItem().toString().equals("Full Sangam")||bid_op.getSelectedItem().toString().equals("Serial Jodi")) {
                    // These three modes also need the open end time not to have passed. This is in
                    // addition to the close-time check further down.
                    boolean canPlay = compareDates(Constants.OPEN_END_TIME).equals("Betting is Open");
                    if (canPlay) {
                        // Only one side is checked for emptiness here. The open field is
                        // preferred, and each mode checks both fields later.
                        if (!open.getText().toString().isEmpty()) {
                            num = open.getText().toString();
                        } else {
                            num = close.getText().toString();
                        }
                    } else {
                        Toast.makeText(Main2Activity.this, "You Can't play Serial Jodi, half and full sangam now!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // Both a number (or sangam field) and an amount are required before any balance or
                // time check runs.
                if (!(num.isEmpty()) && !(amount.getText().toString().trim().isEmpty())) {

                    // The minimum stake is 5, so 4 is rejected and 5 is accepted. This check runs
                    // before the balance arithmetic.
                    if (Integer.parseInt(amount.getText().toString().trim()) < 5) {
                        Toast.makeText(Main2Activity.this, "Minimum bet is 5", Toast.LENGTH_SHORT).show();
                        return;
                    }
                        // balanceLeft is the balance left after bids already listed; remaining is
                        // what would remain after this one. The result must stay above zero.
                        // Example: user_total 100, listed 40, amount 60 gives remaining = 0, which
                        // is rejected. total_txt is refreshed once a second by the repeater, so it
                        // can lag the list briefly.
                        int balanceLeft = user_total - Integer.parseInt(total_txt.getText().toString().trim());
                        int remaining = balanceLeft - Integer.parseInt(amount.getText().toString().trim());
                        if (remaining > 0) {
                            // Adding bids is allowed only while the stored server time is strictly
                            // before the close end time.
                            boolean canPlay = compareDates(Constants.CLOSE_END_TIME).equals("Betting is Open");
                            if (canPlay) {
                                // The shared fields are filled before the mode is known. The
                                // expansion modes below drop this object and build their own bids
                                // through addToMainList.
                                BidModel2 bidModel2 = new BidModel2();
                                bidModel2.setAmount(amount.getText().toString().trim());
                                bidModel2.setSession(Constants.SESSION);
                                bidModel2.setMarket_name(Constants.MARKET_NAME);
                                bidModel2.setMarket_id(Constants.MARKET_ID);
                                bidModel2.setDate(getDate());
                                bidModel2.setPlayed_on(getDateAndTime());
                                bidModel2.setUser_id(Constants.PROFILE.getId());
                                // In Default mode the length picks the type. One character is
                                // single_digit and two is double_digit. Three is looked up in the
                                // single, double and triple lists in that order, and the first
                                // match wins. Any other length is rejected.
                                if (bid_op.getSelectedItem().toString().equals("Default")) {
                                    bidModel2.setNumber(number.getText().toString().trim());

                                        if (number.getText().toString().trim().length() == 1) {
                                            bidModel2.setType("single_digit");

                                        }else if (number.getText().toString().trim().length() == 2) {
                                            bidModel2.setType("double_digit");

                                        } else {
                                            if (number.getText().toString().trim().length() != 3) {
                                                Toast.makeText(Main2Activity.this, "invalid number", Toast.LENGTH_SHORT).show();
                                                return;
                                            } else if (single_pana.contains(number.getText().toString().trim())) {
                                                bidModel2.setType("single_pana");

                                            } else if (double_pana.contains(number.getText().toString().trim())) {
                                                bidModel2.setType("double_pana");

                                            } else if (tripple_pana.contains(number.getText().toString().trim())) {
                                                bidModel2.setType("tripple_pana");

                                            } else {
                                                Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }

                                } else if (bid_op.getSelectedItem().toString().equals("Half Sangam")){
                                    if (open.getText().toString().trim().length()==1){
                                        if (close.getText().toString().trim().length()==3){
                                            bidModel2.setNumber(open.getText().toString().trim()+"-"+close.getText().toString().trim());
                                            bidModel2.setType("half_sangum");

                                        }else {
                                            Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }else {
                                        if (open.getText().toString().trim().length()==3){
                                            if (close.getText().toString().trim().length()==1){
                                                bidModel2.setNumber(open.getText().toString().trim()+"-"+close.getText().toString().trim());
                                                bidModel2.setType("half_sangum");

                                            }else {
                                                Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }else {
                                            Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                } else if (bid_op.getSelectedItem().toString().equals("Full Sangam")){
                                    // A Full Sangam needs three characters on both sides, for
                                    // example "128-290". Neither side is looked up in the lists.
                                    if (open.getText().toString().trim().length()==3 && close.getText().toString().trim().length()==3){
                                        bidModel2.setNumber(open.getText().toString().trim()+"-"+close.getText().toString().trim());
                                        bidModel2.setType("full_sangum");

                                    }else {
                                        Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }else if (bid_op.getSelectedItem().toString().equals("Serial Jodi")){
                                    // Each expansion mode adds its own bids, skips numbers already
                                    // listed and returns before the shared add below. The input
                                    // fields are cleared even when the helper rejected the input.
                                    // The amount is kept so it can be used for the next entry.
                                    getSerialJodiOutput();
                                    number.setText("");
                                    open.setText("");
                                    close.setText("");
                                    return;
                                }else if (bid_op.getSelectedItem().toString().equals("SP")){
                                    getSP();
                                    number.setText("");
                                    open.setText("");
                                    close.setText("");
                                    return;
                                }else if (bid_op.getSelectedItem().toString().equals("TP")){
                                    getTP();
                                    number.setText("");
                                    open.setText("");
                                    close.setText("");
                                    return;
                                }else if (bid_op.getSelectedItem().toString().equals("DP")){
                                    getDP();
                                    number.setText("");
                                    open.setText("");
                                    close.setText("");
                                    return;
                                }else if (bid_op.getSelectedItem().toString().equals("SP Motors")){
                                    getSPMotor();
                                    number.setText("");
                                    open.setText("");
                                    close.setText("");
                                    return;
                                }else if (bid_op.getSelectedItem().toString().equals("DP Motors")){
                                    getDPMotor();
                                    number.setText("");
                                    open.setText("");
                                    close.setText("");
                                    return;
                                }
                                // Reached only by Default, Half Sangam and Full Sangam. In close
                                // sessions it rejects a two-character value in the number field,
                                // which in Default mode is the double_digit bid.
                                if (Constants.SESSION.equals("close") && number.getText().toString().trim().length()==2){
                                    Toast.makeText(Main2Activity.this, "You can't add double digit in close", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Unlike addToMainList, this path does not check for a number that
                                // is already listed, so the same number can be added twice with
                                // different amounts.
                                data.add(bidModel2);
                                adapter.notifyDataSetChanged();
                                number.setText("");
                                open.setText("");
                                close.setText("");
                                // Keeps the newest bid in view.
                                recyclerView.scrollToPosition(data.size()-1);
                            } else {
                                 Toast.makeText(Main2Activity.this, "Betting is Close", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Main2Activity.this, "Not enough money", Toast.LENGTH_SHORT).show();
                        }
                    } else{
                Toast.makeText(Main2Activity.this, "Please enter amount or number", Toast.LENGTH_SHORT).show();
            }

            }
        });
        // Starts the once-a-second total refresh that the balance checks depend on.
        setRepeater();
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                // Not cancelable, so the user must answer Yes or No.
                builder.setCancelable(false);
                builder.setMessage("Are you sure you wanna submit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Submitting runs checkTime again instead of sending directly, so the
                        // close-time check uses a fresh server time.
                        if (adapter.data.size()>0){
                            checkTime();
                        }else {
                            Toast.makeText(Main2Activity.this, "Please enter bid number", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Recomputes the listed total each second and reposts itself, so total_txt and the balance
     * label follow the list without explicit updates.
     */
    private void setRepeater() {
        runnable=new Runnable() {
            @Override
            public void run() {
                    // This local shadows the field of the same name; only the local is used for
                    // the labels.
                    int total = 0;

                    for (int i = 0; i < adapter.data.size(); i++) {
                        // Each amount was stored as trimmed amount text that passed parsing when
                        // the bid was added.
                        total += Integer.parseInt(adapter.data.get(i).getAmount());
                    }
                    total_txt.setText(total + "");
                    // Example: bids of 10 and 20 with user_total 100 show total 30 and "₹70".
                    user_amount.setText("₹" + (user_total - total));
                // Reposting from inside run keeps the loop going until onDestroy removes it.
                handler.postDelayed(runnable,1000);
            }
        };
        // Clears any earlier posts, including every pending message on this handler, so calling
        // this again does not start a second loop.
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable,1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh loop, which would otherwise keep running and hold this screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void setupdata() {
        // The triple list is cleared because it is reused; the single and double lists are
        // replaced below with new ones.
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
        String single_pana_str = "128,137,146,236,245,290,380,470,489,560,579,678,129,138,147,156,237,246,345,390,480,570,589,679,120,139,148,157,238,247,256,346,490,580,670,689,130,149,158,167,239,248,257,347,356,590,680,789,140,159,168,230,249,258,267,348,357,456,690,780,123,150,169,178,240,259,268,349,358,367,457,790,124,160,278,179,250,269,340,359,368,458,467,890,125,134,170,189,260,279,350,369,468,378,459,567,126,135,180,234,270,289,360,379,450,469,478,568,127,136,145,190,235,280,370,389,460,479,569,578";
        String double_pana_str = "100,119,155,227,335,344,399,588,669,110,200,228,255,336,499,660,688,778,166,229,300,337,355,445,599,779,788,112,220,266,338,400,446,455,699,770,113,122,177,339,366,447,500,799,889,600,114,277,330,448,466,556,880,899,115,133,188,223,377,449,557,566,700,116,224,233,288,440,477,558,800,990,117,144,199,225,388,559,577,667,900,118,226,244,299,334,488,550,668,677";
        // The strings contain no spaces, so each entry is an exact three-character string that
        // matches trimmed input with contains.
        String[] a = single_pana_str.split(",");
        String[] b = double_pana_str.split(",");

        single_pana = new ArrayList<String>(Arrays.asList(a));
        double_pana = new ArrayList<String>(Arrays.asList(b));

    }


    /**
     * Uses the device clock and default locale. The bid's date comes from this, while the
     * open/close checks use server time.
     */
    private String getDate() {
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c);
    }

    private String getDateAndTime() {
        Date c = Calendar.getInstance().getTime();

        // A 12-hour clock with an AM/PM marker, for example "2024-01-05 03:40 PM" in that pattern.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        return df.format(c);
    }

    /**
     * Serializes the listed bids to JSON and posts them with the session token. It does not fetch
     * the time again; it reuses the serverTime stored by the last checkTime.
     */
    private void sendData() {
        String bids = new Gson().toJson(adapter.data);
        Log.d(TAG, "sendData: "+bids);
        String canBe_closeTime = compareDates(Constants.CLOSE_END_TIME);
        if (canBe_closeTime.equals("Betting is Open")) {
            showProgressDialoge();
            RetrofitClint.getInstance().getApi().sendBids(bids, Constants.TOKEN).enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    // Retrofit on Android delivers callbacks on the main thread, so the HUD and
                    // views can be updated directly.
                    kProgressHUD.dismiss();
                    // Cleared on every response so a later submit can send again.
                    isSubmit=false;
                    if (response.body() != null) {

                        // Only a "success" result clears the list. Any other result keeps the bids
                        // and shows no message.
                        if (response.body().getResult().equals("success")) {
                            data.clear();
                            number.setText("");
                            amount.setText("");
                            adapter.data.clear();
                            // The handler loop runs on the same thread, so total_txt still holds
                            // the sum from before the clear. That sum is deducted from the stored
                            // points, which onResume reads the next time it runs.
                            int points = Integer.parseInt(Constants.PROFILE.getPoints()) - Integer.parseInt(total_txt.getText().toString().trim());
                            Constants.PROFILE.setPoints(points + "");
                            adapter.notifyDataSetChanged();
                            // The completion dialog's OK button leaves this screen for
                            // MainActivity.
                            showDoneDialogue();
                            Toast.makeText(Main2Activity.this, "Success", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Main2Activity.this, "Response null", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    // The list is kept on failure, so the user can submit the same bids again.
                    Log.d(TAG, "onFailure: "+t.getMessage());
                    kProgressHUD.dismiss();
                    isSubmit=false;
                    Toast.makeText(Main2Activity.this, "Try Again", Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            // No request and no HUD; the bids stay listed.
            Toast.makeText(this, "Bet time is over!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call creates and shows a new HUD and replaces the stored one. The callbacks dismiss
     * whichever HUD was stored most recently.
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
     * Removes the last character, so "120" becomes "12". Null or empty input is returned
     * unchanged.
     */
    public String removeLast(String input) {
        if (input != null && input.length() > 0) {
            input = input.substring(0, input.length() - 1);
        }
        return input;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Read again each time the screen returns. If parsing fails, the previous user_total
            // and label stay.
            user_total = Integer.parseInt(Constants.PROFILE.getPoints());
            user_amount.setText("₹" + user_total);
        } catch (Exception e) {
            Log.d(TAG, "onResume: " + e.getMessage());
        }
    }
    /**
     * Parses both times with the same "hh:mm a" pattern. Both therefore fall on the same base
     * date, and only the time of day is compared. Example: server "10:15 AM", end "10:30 AM" gives
     * open. An equal minute gives closed because before is strict. Callers compare the returned
     * text with "Betting is Open".
     */
    private String compareDates(String endTime) {
        // With Locale.US the AM/PM markers are parsed in English whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
             date = sdf.parse(serverTime);
            dateCompareOne = sdf.parse(endTime);
        }catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "compareDates: "+e.getMessage());
        }

        if (date.before(dateCompareOne)) {
            return "Betting is Open";
        } else {
            return "Betting is Close";
        }

    }

    /**
     * Formats the device clock as "hh:mm a" and logs it. This is the same pattern compareDates
     * parses.
     */
    private String getTime() {
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        String ss = df.format(c);
        Log.d(TAG, "getTime: "+ss);

        return ss;
    }

    /**
     * Counter shared by checkUserMoney and the expansion helpers. Each helper resets it to zero,
     * so counts from earlier expansions do not carry over.
     */
    private int totalString=0;
    /**
     * Pairs every open character with every close character to make two-character double_digit
     * bids. Example: open "12", close "34" gives 13, 14, 23, 24. The method returns true even when
     * money is short, and its caller ignores the result.
     */
    private boolean getSerialJodiOutput() {
        totalString=0;
        if (open.getText().toString().isEmpty() || close.getText().toString().isEmpty()) {
            Toast.makeText(this, "Enter number", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            char[] open_number = open.getText().toString().toCharArray();
            char[] close_number = close.getText().toString().toCharArray();
            List<String> final_items = new ArrayList<>();
            // This first pass only advances totalString, once per pair. The check after it then
            // prices one stake per pair against what user_total leaves after the listed bids.
            for (int i = 0; i < open_number.length; i++) {

                for (int j = 0; j < close_number.length; j++) {
                    checkUserMoney();
                }
            }
            // With n pairs the first pass leaves totalString at n, and this call makes it n+1, so
            // it prices n stakes. Example: 4 pairs at 10 each need 40 left after the listed bids.
            if (checkUserMoney()) {
                for (int i = 0; i < open_number.length; i++) {

                    for (int j = 0; j < close_number.length; j++) {
                        final_items.add("" + open_number[i] + close_number[j]);
                        addToMainList(""+open_number[i]+close_number[j],"double_digit");
                    }
                }
            } else {
                Toast.makeText(this, "Don't have enough money!", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * Each call raises totalString by one. The expansions call it once per bid and then once more
     * for the answer, so it checks that amount times (totalString - 1) fits within what user_total
     * leaves after the listed bids. Zero left over still passes. Example: amount 10 on the third
     * call, with 20 listed, needs user_total of at least 40.
     */
    private Boolean checkUserMoney() {
        totalString++;
        int result=0;
        // Repeated addition of the amount gives amount * (totalString - 1). A non-numeric or empty
        // amount throws here.
        for (int i=1;i<totalString;i++){
            result += Integer.parseInt(amount.getText().toString().trim());
        }
        // total_txt holds the listed sum as of the last refresh tick.
        int left=user_total-Integer.parseInt(total_txt.getText().toString().trim())-result;
        if (left >= 0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Builds a bid with the same shared fields as the send path, using the current amount text. A
     * number that is already listed is skipped.
     */
    private void addToMainList(String number, String type) {
        BidModel2 bidModel2 = new BidModel2();
        bidModel2.setAmount(amount.getText().toString().trim());
        bidModel2.setSession(Constants.SESSION);
        bidModel2.setMarket_name(Constants.MARKET_NAME);
        bidModel2.setMarket_id(Constants.MARKET_ID);
        bidModel2.setDate(getDate());
        bidModel2.setPlayed_on(getDateAndTime());
        bidModel2.setUser_id(Constants.PROFILE.getId());
        bidModel2.setNumber(number);
        bidModel2.setType(type);
        // The duplicate check compares only the number, so a listed number blocks a new bid even
        // when its type or amount differs.
        if (!checkNumberIfDuplicate(number)) {
                data.add(bidModel2);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(data.size() - 1);
        }
    }

    /**
     * A linear scan over the listed bids. It returns on the first bid whose number equals num.
     */
    private boolean checkNumberIfDuplicate(String num) {
        for (int i = 0; i < data.size(); i++) {
            BidModel2 item = data.get(i);
            if (item.getNumber().equals(num)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lists every single panna whose digit-sum units digit equals the entered digit. Example:
     * digit "1" matches "128" (sum 11) and "137" (sum 11).
     */
    private boolean getSP() {
        totalString=0;
        // The length is checked before trimming, so exactly one character must be typed.
        if (number.getText().toString().length() != 1) {
            Toast.makeText(this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String max_digit = number.getText().toString().trim();
            List<String> final_items = new ArrayList<>();
            for (int i = 0; i < single_pana.size(); i++) {
                String sum = getSum(single_pana.get(i));
                // The first pass only counts matches, as in the Serial Jodi path, so the final
                // check prices one stake per match.
                if (sum.equals(max_digit)) {
                    checkUserMoney();
                }
            }
            if (checkUserMoney()) {
                for (int i = 0; i < single_pana.size(); i++) {
                    String sum = getSum(single_pana.get(i));
                    if (sum.equals(max_digit)) {
                        final_items.add(single_pana.get(i));
                        addToMainList(single_pana.get(i),"single_pana");
                    }
                }
            } else {
                Toast.makeText(this, "Don't have enough money!", Toast.LENGTH_SHORT).show();
            }
            // Logs how many entries were offered to the list. Duplicates that addToMainList
            // skipped are still counted here.
            Log.d(TAG, "getSP:total " + final_items.size());

            return true;
        }

    }

    /**
     * Returns the last digit of the digit sum. "128" gives 11, so "1"; "999" gives 27, so "7". The
     * sum is at most 27, so sumDigits[1] is always the units digit. Needs at least three digit
     * characters.
     */
    private String getSum(String s) {
        char[] c = s.toCharArray();
        // Each character must be a digit, or parseInt throws.
        int first = Integer.parseInt("" + c[0]);
        int second = Integer.parseInt("" + c[1]);
        int third = Integer.parseInt("" + c[2]);
        int sum = first + second + third;
        if (sum < 10) {
            return String.valueOf(sum);
        } else {
            char[] sumDigits = String.valueOf(sum).toCharArray();
            // "999" gives 27, so this returns "7"; "128" gives 11, so "1".
            return "" + sumDigits[1];
        }
    }

    /**
     * Same as getSP, but with the double list. Example: digit "1" matches "100" (sum 1) and "119"
     * (sum 11).
     */
    private boolean getDP() {
        totalString=0;
        if (number.getText().toString().length() != 1) {
            Toast.makeText(this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String max_digit = number.getText().toString().trim();
            List<String> final_items = new ArrayList<>();
            for (int i = 0; i < double_pana.size(); i++) {
                String sum = getSum(double_pana.get(i));
                if (sum.equals(max_digit)) {
                    checkUserMoney();
                }
            }
            if (checkUserMoney()) {
                for (int i = 0; i < double_pana.size(); i++) {
                    String sum = getSum(double_pana.get(i));
                    if (sum.equals(max_digit)) {
                        Log.d(TAG, "getDP: "+double_pana.get(i));
                        final_items.add(double_pana.get(i));
                        addToMainList(double_pana.get(i),"double_pana");

                    }
                }

            } else {
                Toast.makeText(this, "Don't have enough money!", Toast.LENGTH_SHORT).show();
            }

            Log.d(TAG, "getDP:total " + final_items.size());
            return true;
        }
    }

    /**
     * Same scheme with the triple list. Each digit matches exactly one triple: "0" gives "000",
     * "3" gives "111" (sum 3), and "2" gives "444" (sum 12).
     */
    private boolean getTP() {
        totalString=0;
        if (number.getText().toString().length() != 1) {
            Toast.makeText(this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String max_digit = number.getText().toString().trim();
            List<String> final_items = new ArrayList<>();
            for (int i = 0; i < tripple_pana.size(); i++) {
                String sum = getSum(tripple_pana.get(i));
                // getSum returns one character, so for a one-digit input contains matches the same
                // entries that equals would.
                if (sum.contains(max_digit)) {
                    Log.d(TAG, "getTP: "+tripple_pana.get(i));
                    checkUserMoney();
                }
            }
            if (checkUserMoney()) {
                for (int i = 0; i < tripple_pana.size(); i++) {
                    String sum = getSum(tripple_pana.get(i));
                    if (sum.contains(max_digit)) {
                        Log.d(TAG, "getTP: "+tripple_pana.get(i));
                        final_items.add(tripple_pana.get(i));
                        addToMainList(tripple_pana.get(i),"tripple_pana");
                    }
                }
            } else {
                Toast.makeText(this, "Don't have enough money!", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * Accepts 4 to 9 characters. It builds every ordered triple of the typed characters, repeats
     * included, so n characters give n³ candidates: 4 give 64 and 9 give 729. Only candidates that
     * appear in the single list are kept.
     */
    private boolean getSPMotor() {
        totalString=0;
        if (number.getText().toString().length() < 4 || number.getText().toString().length()>9) {
            Toast.makeText(this, "minimum 4 numbers", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            char[] max_digit = number.getText().toString().trim().toCharArray();
            List<String> final_items = new ArrayList<>();
            for (int i = 0; i < max_digit.length; i++) {
                for (int j = 0; j < max_digit.length; j++) {
                    for (int k = 0; k < max_digit.length; k++) {
                        Log.d(TAG, "getSPMotor: i " + max_digit[i]);
                        Log.d(TAG, "getSPMotor: j " + max_digit[j]);
                        Log.d(TAG, "getSPMotor: k " + max_digit[k]);
                        String num = String.valueOf(max_digit[i]) + String.valueOf(max_digit[j]) + String.valueOf(max_digit[k]);
                        Log.d(TAG, "getSPMotor:num " + num);
                        Log.d(TAG, "getSPMotor:************");
                        // The list holds one ordering of each set of digits. From "1234", "123"
                        // matches and "132" does not.
                        if (single_pana.contains(num)) {
                            checkUserMoney();
                        }
                    }
                }
            }
            if (checkUserMoney()) {
                for (int i = 0; i < max_digit.length; i++) {
                    for (int j = 0; j < max_digit.length; j++) {
                        for (int k = 0; k < max_digit.length; k++) {
                            Log.d(TAG, "getSPMotor: i " + max_digit[i]);
                            Log.d(TAG, "getSPMotor: j " + max_digit[j]);
                            Log.d(TAG, "getSPMotor: k " + max_digit[k]);
                            String num = String.valueOf(max_digit[i]) + String.valueOf(max_digit[j]) + String.valueOf(max_digit[k]);
                            Log.d(TAG, "getSPMotor:num " + num);
                            Log.d(TAG, "getSPMotor:************");
                            if (single_pana.contains(num)) {
                                final_items.add(single_pana.get(i));
                                // Repeated triples from repeated digits are dropped by
                                // addToMainList.
                                addToMainList(num,"single_pana");
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Don't have enough money!", Toast.LENGTH_SHORT).show();
            }
            Log.d(TAG, "getSPMotor:total " + final_items.size());
            return true;
        }
    }

    /**
     * Same as getSPMotor, keeping candidates found in the double list. Because the triples can
     * repeat digits, "1234" can yield entries such as "112" or "113".
     */
    private boolean getDPMotor() {
        totalString=0;
        if (number.getText().toString().length() < 4 || number.getText().toString().length()>9) {
            Toast.makeText(this, "minimum 4 numbers", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            char[] max_digit = number.getText().toString().trim().toCharArray();
            List<String> final_items = new ArrayList<>();
            for (int i = 0; i < max_digit.length; i++) {
                for (int j = 0; j < max_digit.length; j++) {
                    for (int k = 0; k < max_digit.length; k++) {
                        String num = String.valueOf(max_digit[i]) + String.valueOf(max_digit[j]) + String.valueOf(max_digit[k]);
                        if (double_pana.contains(num)) {
                            checkUserMoney();
                        }
                    }
                }
            }
            if (checkUserMoney()) {
                for (int i = 0; i < max_digit.length; i++) {
                    for (int j = 0; j < max_digit.length; j++) {
                        for (int k = 0; k < max_digit.length; k++) {
                            String num = String.valueOf(max_digit[i]) + String.valueOf(max_digit[j]) + String.valueOf(max_digit[k]);
                            if (double_pana.contains(num)) {
                                final_items.add(single_pana.get(i));
                                addToMainList(num,"double_pana");
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Don't have enough money!", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * Shows the spinner and fetches server time. With bids listed, the balance must cover
     * total_txt, auto time must be on and the close time not passed. Then a loaded ad is shown, or
     * else the bids are sent.
     */
    private void checkTime() {
        showProgressDialoge();
        RetrofitClint.getInstance().getApi().getTime().enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // A missing body is handled like a network failure: the HUD is dismissed and the
                // screen closes.
                if (response.body() == null) {
                    onFailure(call, new Throwable("Response null"));
                    return;
                }
                // Stored before any check, so later compareDates calls and sendData use this
                // response's time.
                serverTime = response.body().getResult();
                Log.d(TAG, "onResponse:serverTime " +serverTime);
                kProgressHUD.dismiss();
                try {
                    // Nothing to submit while no bids are listed
                    if (adapter.data.size()>0) {
                        // Compares the stored points with the listed total. The two are equal when
                        // the whole balance is staked, and that still passes.
                        if (Integer.parseInt(Constants.PROFILE.getPoints()) < Integer.parseInt(total_txt.getText().toString().trim())){
                            Toast.makeText(Main2Activity.this, "You Don't have enough money", Toast.LENGTH_SHORT).show();

                        } else {
                            // Reads the automatic-time setting. A null value makes equals throw,
                            // the catch below logs it, and nothing is sent.
                            boolean canHit = Settings.System.getString(getApplicationContext().getContentResolver(), Settings.Global.AUTO_TIME).equals("1");
                            if (!canHit) {
                                Toast.makeText(Main2Activity.this, "Set your time to auto update", Toast.LENGTH_SHORT).show();
                            } else {
                                boolean s = compareDates(Constants.CLOSE_END_TIME).contains("Betting is Open");
                                if (s) {
                                    Toast.makeText(Main2Activity.this, "s1: open", Toast.LENGTH_SHORT).show();
                                    if (mInterstitialAd != null) {
                                        // An ad shows only once, so the next submit sends directly.
                                        mInterstitialAd.show(Main2Activity.this);
                                        mInterstitialAd = null;
                                    } else if (!isSubmit){
                                        isSubmit=true;
                                        sendData();
                                    }
                                } else {
                                    Toast.makeText(Main2Activity.this, "Bet time closed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    Log.d(TAG, "onResponse: try");
                }catch (Exception e){
                    Log.d(TAG, "onResponse:Exception "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                kProgressHUD.dismiss();
                // Without a server time the open/close checks cannot run, so the screen closes.
                Main2Activity.this.finish();

            }
        });
    }
    private void showDoneDialogue() {
        // Inflated without a parent and used as the whole dialog content.
        View viewInflated = LayoutInflater.from(getApplicationContext()).inflate(R.layout.done_dialoge, null);
        viewInflated.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, opens MainActivity and finishes this screen, so the emptied
                // bid list is not shown again.
                dialog.cancel();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
        builder.setView(viewInflated);
        builder.setCancelable(false);
        // Assigned before show, because the OK listener reads this field.
        dialog = builder.create();
        // A transparent window background lets the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
