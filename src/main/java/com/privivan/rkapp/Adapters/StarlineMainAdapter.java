/*
 * Lists starline markets in a RecyclerView, one card per MarketModel with name, end time, result
 * and an open or closed status. The status comes from compareDates, which compares the current
 * time of day with the market's "hh:mm a" end time, and it is recomputed on click because time
 * passes after binding. Clicking an open market copies its id, name, session and end time into
 * static Constants fields, bounces the play button and starts StarlineActivity 400 ms later; a
 * closed market only shows a toast. Each bind also slides the row in from the right.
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
import com.privivan.rkapp.ModelClasses.MarketModel;
import com.privivan.rkapp.R;
import com.privivan.rkapp.StarlineActivity;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StarlineMainAdapter extends RecyclerView.Adapter<StarlineMainAdapter.MyViewHolder>
{

    private static final String TAG = "MainAdapter";
    Context context;
    List<MarketModel> data;
    private Date date;
    private Date dateCompareOne;
    private Date dateCompareTwo;

    public StarlineMainAdapter(Context context, List<MarketModel> data)
    {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The single_item2 layout must contain the ids MyViewHolder looks up, otherwise
        // findViewById leaves those fields null.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position)
    {

        final MarketModel model = data.get(position);
        holder.status.setText("Betting is Open");
        holder.time.setText(model.getOet());
        holder.status.setText(compareDates(model.getOet()));

        // An empty result is shown as the mask "***-*" rather than as a blank field.
        if (model.getResult().isEmpty())
        {
            holder.result.setText("***-*");
        }
        else
        {
            holder.result.setText(model.getResult());
        }
        holder.name.setText(model.getName());
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The row is refreshed at click time because it may have been bound minutes
                // earlier, and the check below reads the freshly set status text, so compareDates
                // at this moment decides whether the market opens.
                if (model.getResult().isEmpty())
                {
                    holder.result.setText("***-*");
                }
                else
                {
                    holder.result.setText(model.getResult());
                }
                holder.status.setText(compareDates(model.getOet()));
                if (holder.status.getText().toString().trim().contains("Betting is Open"))
                {
                    // These static fields are assigned before buttonAnimation schedules
                    // StarlineActivity, so they already hold this market when the activity starts.
                    Constants.MARKET_ID = model.getId();
                    Constants.MARKET_NAME = model.getName();
                    Constants.SESSION = "open";
                    Constants.CLOSE_END_TIME = model.getOet();
                    buttonAnimation(holder.img);
                }
                else
                {
                    Toast.makeText(context,"Market is closed",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This runs on every bind, so a recycled row slides in again when it scrolls back into
        // view.
        runAnimation(holder, position);
    }

    @Override
    public int getItemCount()
    {
        Log.d(TAG, "getItemCount:starline "+data.size());
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView status, time, result, name;
        LinearLayout img;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.play_layout);
            status = itemView.findViewById(R.id.status);
            result = itemView.findViewById(R.id.result);
            name = itemView.findViewById(R.id.name);

        }
    }

    /**
     * Scales the play button from 0.7 to 1 over 1000 ms and in parallel posts the start of
     * StarlineActivity after 400 ms, so the new screen opens while the bounce is still running.
     */
    public void buttonAnimation(final LinearLayout img)
    {
        AnimatorSet animatorSet = new AnimatorSet();

        //scaling animation
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.7f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.7f, 1f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);
        scaleDownX.setDuration(1000);
        // damped oscillation settling at 1.0
        scaleDownX.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // The fraction is 1 - e^(-10t)·cos(20t), so f(0) = 0 and f(1) ≈ 1, while at t ≈
                // 0.157 f ≈ 1.21 and the scale overshoots to about 0.7 + 0.3·1.21 ≈ 1.06 before
                // settling.
                return (float) (Math.pow(Math.E, -input / 0.1) * -1.0 * Math.cos(20.0f * input) + 1.0);
            }
        });
        scaleDownY.setDuration(1000);
        scaleDownY.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) (Math.pow(Math.E, -input / 0.1) * -1.0 * Math.cos(20.0f * input) + 1.0);
            }
        });

        animatorSet.playTogether(scaleDownX, scaleDownY);
        animatorSet.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, StarlineActivity.class);
                // NEW_TASK lets startActivity succeed even when the adapter's context is not an
                // Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }, 400);
    }

    // Open while the current time of day is before the given "hh:mm a" time
    private String compareDates(String dateCompareTwoString)
    {
        Log.d(TAG, "compareDates:one "+dateCompareTwoString);
        // Both strings are parsed with one pattern, so each Date holds only a clock time on the
        // same default day. Against "10:00 PM", a current time of "09:15 PM" gives Open, while
        // "10:30 PM" or exactly "10:00 PM" gives Close.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.US);
        try {
            date = sdf.parse(getTime());
            dateCompareOne = sdf.parse(dateCompareTwoString);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "compareDates: "+e.getMessage());
            // A string that does not fit "hh:mm a", such as "21:00" without an AM/PM marker, makes
            // the market count as closed.
            return "Betting is Close";
        }

        try
        {
            if (date.before(dateCompareOne))
            {
                return "Betting is Open";
            }
        }
        catch (Exception e)
        {

        }
        return "Betting is Close";
    }

    private String getTime()
    {
        final Calendar c = Calendar.getInstance();
        Date currentTime = c.getTime();

        // The current time is formatted with the same pattern compareDates parses, which drops the
        // seconds: at 09:59:59 PM a "10:00 PM" market still reads as open.
        final Format f = new SimpleDateFormat("hh:mm a", Locale.US);
        String formattedDate = f.format(currentTime);
        Log.d(TAG, "getTime: "+formattedDate);
        return formattedDate;
    }

    private void runAnimation(RecyclerView.ViewHolder holder, int i)
    {
        ObjectAnimator animX = ObjectAnimator.ofFloat(holder.itemView, "translationX",
                700f, 0f);
        // The duration grows by 800 ms per position, so row 0 takes 800 ms and row 3 takes 3200
        // ms, and lower rows arrive later.
        animX.setDuration((i * 800) + 800);
        animX.start();
    }
}
