/*
 * Lists betting markets as single_item rows and decides, from the device's current clock time,
 * whether each market is open. Both onBindViewHolder and the row's click listener derive a status
 * text through compareDates, which checks the time of day now against a market's oet or cet time,
 * and the text then drives the row colour. A click on an open market writes its id, name, times
 * and session into static Constants fields, plays a bounce on the play area and then starts
 * Main2Activity.
 */
package com.privivan.rkapp.Adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.Main2Activity;
import com.privivan.rkapp.ModelClasses.MarketModel;
import com.privivan.rkapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {
    Context context;
    List<MarketModel> data;
    private static final String TAG = "MainAdapter";
    private Date dateCompareOne;
    private Date dateCompareTwo;
    private Date date;

    public MainAdapter(Context context, List<MarketModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MarketModel model = data.get(position);
        String stringTime = model.getOet() + " - " + model.getCet();

        // The green "Betting is Open" text is only a default that the next line replaces; the
        // final colour is chosen further down from the final text.
        holder.status.setText("Betting is Open");
        holder.status.setTextColor(context.getResources().getColor(R.color.green));
        holder.status.setText(compareDates(model.getCet()));

        // With no result yet, the status follows oet. With a result, it follows cet, and a result
        // of 8 or more characters forces "Betting is Close" whatever the time.
        if (model.getResult().isEmpty()) {
            holder.status.setText(compareDates(model.getOet()));
            holder.result.setText("***-**-***");
            holder.time.setText(stringTime);
        } else {

            holder.time.setText(stringTime);



            holder.status.setText(compareDates(model.getCet()));

            if (model.getResult().length() < 8) {
                // A short, partial result is padded with "*-***", so a 5-character result fills
                // the 10 characters of the "***-**-***" placeholder.
                holder.result.setText(model.getResult() + "*-***");


            } else {
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                holder.status.setText("Betting is Close");
                holder.result.setText(model.getResult());
            }
        }

        // Only the exact string "false" marks a holiday. It overrides the time-based text, and a
        // null status means no holiday.
        if (model.getStatus() != null && model.getStatus().equals("false")) {
            holder.status.setText("Holiday");
        }

        // Only the exact text "Betting is Open" turns green. Close and Holiday are both red, and
        // this replaces the colours set above.
        if (holder.status.getText().equals("Betting is Open")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
        }

        holder.name.setText(model.getName());
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is worked out again, since the time may have passed after the row was
                // bound. Holiday stays.
                if (model.getStatus() == null || !model.getStatus().equals("false")) {
                    holder.status.setText(compareDates(model.getResult().isEmpty() ? model.getOet() : model.getCet()));
                }

                if (model.getResult().isEmpty()) {
                    holder.result.setText("***-**-***");
                    holder.time.setText(stringTime);

                } else {

                    holder.time.setText(stringTime);

                    if (model.getResult().length() < 8) {
                        holder.result.setText(model.getResult() + "*-***");

                    } else {
                        holder.status.setText("Betting is Close");
                        holder.status.setTextColor(context.getResources().getColor(R.color.red));
                        holder.result.setText(model.getResult());
                    }
                }
                // Only an open market can be selected; any other text, including Holiday, shows a
                // toast instead.
                if (holder.status.getText().toString().trim().contains("Betting is Open")) {

                    // These static fields are filled before buttonAnimation schedules
                    // Main2Activity, so they hold this market when that screen starts. Each click
                    // on an open market overwrites the previous market's values.
                    Constants.MARKET_ID = model.getId();
                    Constants.MARKET_NAME = model.getName();


                    Constants.CLOSE_END_TIME = model.getCet();
                    Constants.OPEN_END_TIME = model.getOet();
                    // The session is "open" while oet is still ahead of the clock. Once oet has
                    // passed but cet still keeps the market open, it is "close".
                    if (compareDates(model.getOet()).contains("Betting is Open")) {
                        Constants.SESSION = "open";
                    } else {
                        Constants.SESSION = "close";
                    }
                    buttonAnimation(holder.img);
                } else {
                    Toast.makeText(context, "Market is closed", Toast.LENGTH_SHORT).show();
                }


            }
        });
        runAnimation(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        LinearLayout img;
        TextView status;
        TextView result;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.play_layout);
            status = itemView.findViewById(R.id.status);
            result = itemView.findViewById(R.id.result);
            name = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Springs the pressed area from 70% to full size on both axes over 1000 ms. At 400 ms, before
     * the bounce ends, it starts Main2Activity.
     */
    public void buttonAnimation(LinearLayout linearLayout) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator obAniX = ObjectAnimator.ofFloat(linearLayout, "scaleX", 0.7f, 1f);
        ObjectAnimator obAniY = ObjectAnimator.ofFloat(linearLayout, "scaleY", 0.7f, 1f);
        obAniX.setDuration(1000);
        obAniX.setDuration(1000);
        obAniX.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Damped cosine 1 - e^(-10v)·cos(20v): it is 0 at v=0 and near 1 at v=1,
                // overshooting on the way. At v≈0.157 it is about 1.21, so the scale peaks near
                // 0.7 + 0.3 × 1.21 ≈ 1.06.
                return (float) (-1 * Math.pow(Math.E, -v / 0.1) * Math.cos(20 * v) + 1);
            }
        });
        obAniY.setDuration(1000);
        obAniY.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return (float) (-1 * Math.pow(Math.E, -v / 0.1) * Math.cos(20 * v) + 1);
            }
        });


        animatorSet.playTogether(obAniX, obAniY);
        animatorSet.start();

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                Intent intent = new Intent(context, Main2Activity.class);
                // Lets startActivity work even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };

        handler.postDelayed(r, 400);

    }


    /**
     * The clock text and the given time are both parsed with "hh:mm a", so they fall on the same
     * default day and only the time of day counts, to the minute. If it is now 10:15 AM, "11:00
     * AM" gives Open, while "10:15 AM" or "09:00 AM" gives Close. Input that fails to parse is
     * swallowed and also gives Close.
     */
    private String compareDates(String time) {


        try {

            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);


            date = df.parse(getTime());
            dateCompareOne = df.parse(time);

            if (date.before(dateCompareOne)) {

                return "Betting is Open";

            } else if (date.after(dateCompareOne)) {
                return "Betting is Close";
            }


        } catch (Exception e) {

        }
        return "Betting is Close";
    }

    private String getTime() {

        Date currentTime = Calendar.getInstance().getTime();
        String currentTimeStamp = new SimpleDateFormat("hh:mm a", Locale.US).format(currentTime);

        Log.d(TAG, "getTime: " + currentTimeStamp);

        return currentTimeStamp;
    }

    /**
     * Slides each row in from 700 px to the right. The duration grows with position, 800 ms for
     * row 0 and 3200 ms for row 3, so rows further down arrive later.
     */
    private void runAnimation(RecyclerView.ViewHolder holder, int position) {
        ObjectAnimator h1 = ObjectAnimator.ofFloat(holder.itemView, "translationX", 700, 0);

        h1.setDuration(800 * position + 800);
        h1.start();

    }
}
