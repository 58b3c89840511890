/*
 * Shows passbook entries from BidModel2 as pass_item rows with a market and session header, the
 * balance, a result list and a signed points amount. Each entry's status chooses between a winning
 * layout, green with a + sign and the result shown, and a spent layout, red with a - sign and the
 * result hidden. Results arrive as a JSON array string, and convertStringToList turns each element
 * into its own line.
 */
package com.privivan.rkapp.Adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.ModelClasses.BidModel2;
import com.privivan.rkapp.R;
import com.google.gson.Gson;

import java.util.List;

public class PassBookAdapter extends RecyclerView.Adapter<PassBookAdapter.MyViewHolder> {
    Context context;
    List<BidModel2> data;
    private static final String TAG = "MainAdapter";

    public PassBookAdapter(Context context, List<BidModel2> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.pass_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BidModel2 model = data.get(position);
        holder.market.setText(model.getMarket() + ": " + model.getSession());
        holder.balance.setText("Available Balance: " + model.getBalance());
        Log.d(TAG, "onBindViewHolder:res " + model.getResarray());
        // The result text is computed for every entry, though the result area is visible only for
        // wins.
        holder.result.setText(convertStringToList(model.getResarray()));

        // Only the exact status "green" counts as a win; any other value is shown as spent.
        if (model.getStatus().equals("green")) {
            holder.result_layout.setVisibility(View.VISIBLE);
            holder.points.setText("+" + model.getPoints());
            holder.type_tv.setText("Win");
            holder.type.setText("Winning Card");
            holder.type_tv.setTextColor(context.getResources().getColor(R.color.green));
            holder.points.setTextColor(context.getResources().getColor(R.color.green));

        } else {
            holder.type.setText("Spent Card");
            holder.type_tv.setText("Spent");
            holder.points.setText("-" + model.getPoints());
            // GONE rather than INVISIBLE, so a spent row collapses the space the result would
            // take. Both branches set visibility because holders are reused across rows.
            holder.result_layout.setVisibility(View.GONE);
            holder.type_tv.setTextColor(context.getResources().getColor(R.color.red));
            holder.points.setTextColor(context.getResources().getColor(R.color.red));
        }
        runAnimation(holder, position);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView result, market, balance, points, type_tv, type;
        RelativeLayout root, result_layout;


        public MyViewHolder(View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.result);
            market = itemView.findViewById(R.id.market);
            balance = itemView.findViewById(R.id.balance);
            points = itemView.findViewById(R.id.points);
            root = itemView.findViewById(R.id.root);
            type_tv = itemView.findViewById(R.id.type_tv);
            type = itemView.findViewById(R.id.type);
            result_layout = itemView.findViewById(R.id.result_layout);
        }
    }

    /**
     * Uses the same entry motion as the bid history rows: odd positions slide from 600 px right
     * and even ones from 600 px left, each rising from 300 px over 2000 ms.
     */
    private void runAnimation(RecyclerView.ViewHolder holder, int position) {

        if (position % 2 == 1) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator h1 = ObjectAnimator.ofFloat(holder.itemView, "translationX", 600, 0);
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

    private String convertStringToList(String json) {
        try {
            Log.d(TAG, "convertStringToList: " + json);
            // Passing the raw List.class lets Gson build a list from any JSON array; each element
            // is then read as a String.
            List<String> resList = new Gson().fromJson(json, List.class);
            String res = "";
            // Joins the elements with newlines and no trailing one, so ["123","456"] gives
            // "123\n456" and an empty array gives an empty string.
            for (int i = 0; i < resList.size(); i++) {
                if (res.isEmpty()) {
                    res = resList.get(i);
                } else {
                    res = res + "\n" + resList.get(i);
                }

            }

            return res;
        } catch (Exception e) {
            return "";
        }

    }
}
