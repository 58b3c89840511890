/*
 * Binds BidModel2 bids to bid_history_item rows showing play time, amount, bid type, number,
 * session and market name, and plays an entry animation each time a row is bound. Rows are read
 * straight from the given list by position, and the animation alternates direction by row parity,
 * so neighbouring rows slide in from opposite sides.
 */
package com.privivan.rkapp.Adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.ModelClasses.BidModel2;
import com.privivan.rkapp.R;

import java.util.Date;
import java.util.List;

public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.MyViewHolder> {
    Context context;
    List<BidModel2> data;
    private static final String TAG = "MainAdapter";
    private Date dateCompareOne;
    private Date dateCompareTwo;
    private Date date;

    public BidHistoryAdapter(Context context, List<BidModel2> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.bid_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BidModel2 model = data.get(position);
        holder.time.setText(model.getPlayed_on());
        holder.points.setText(model.getAmount());
        // Every underscore in the type is shown as a space, so "a_b_c" reads "a b c".
        holder.number_type.setText(model.getType().replace("_", " "));
        holder.number.setText("Number - " + model.getNumber());
        holder.session.setText(model.getSession());
        holder.name.setText(model.getMarket_name());
        // Runs on every bind, including rebinds while scrolling, so recycled rows animate again
        // each time they reappear.
        runAnimation(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView number;
        TextView session;
        TextView points;
        TextView number_type;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.play_on);
            session = itemView.findViewById(R.id.session);
            number = itemView.findViewById(R.id.number);
            number_type = itemView.findViewById(R.id.number_type);
            points = itemView.findViewById(R.id.points);
            name = itemView.findViewById(R.id.game_name);
        }
    }

    /**
     * Odd positions start 600 px to the right and even positions 600 px to the left. Both start
     * 300 px low and step up to 0 while sliding, over 2000 ms, with the two animators running
     * together. For position 3 the row moves from (600, 300) to (0, 0).
     */
    private void runAnimation(RecyclerView.ViewHolder holder, int position) {
        if (position % 2 == 1) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator h1 = ObjectAnimator.ofFloat(holder.itemView, "translationX", 600, 0);
            // The keyframes 300, 200, 100 and 0 are spread evenly over the duration, so each step
            // takes about a third of the 2000 ms.
            ObjectAnimator h2 = ObjectAnimator.ofFloat(holder.itemView, "translationY", 300, 200, 100, 0);
            h1.setDuration(2000);
            h2.setDuration(2000);
            animatorSet.playTogether(h1, h2);
            animatorSet.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator h1 = ObjectAnimator.ofFloat(holder.itemView, "translationX", -600, 0);
            ObjectAnimator h2 = ObjectAnimator.ofFloat(holder.itemView, "translationY", 300, 200, 100, 0);
            h1.setDuration(2000);
            h2.setDuration(2000);
            animatorSet.playTogether(h1, h2);
            animatorSet.start();
        }
    }
}
