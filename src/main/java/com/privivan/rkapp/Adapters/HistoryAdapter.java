/*
 * Binds a list of HistoryModel items into history_item rows for a RecyclerView: onCreateViewHolder
 * inflates a row and MyViewHolder looks up its four text views once, then onBindViewHolder fills
 * them from the item at each position. The list passed to the constructor is kept by reference, so
 * getItemCount follows its current size.
 */
package com.privivan.rkapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.ModelClasses.HistoryModel;
import com.privivan.rkapp.R;

import java.util.List;

/**
 * One row per wallet transaction: its points, credit or debit, date and remark.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    Context context;
    List<HistoryModel> data;

    public HistoryAdapter(Context context, List<HistoryModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own params apply.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HistoryModel model = data.get(position);
        // Points are shown as the text the server sent, after a rupee sign; e.g. "250" shows as
        // ₹250.
        holder.points.setText("₹" + model.getPoints());
        holder.type.setText(model.getType());
        // Only the exact lowercase "credit" is green; any other type, "debit" included, is red.
        // getType must not be null here, since equals is called on it.
        holder.type.setTextColor(context.getResources().getColor(model.getType().equals("credit") ? R.color.green : R.color.red));
        holder.date.setText(model.getDate());
        holder.remark.setText(model.getRemark());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView points, type, date, remark;

        public MyViewHolder(View itemView) {
            super(itemView);
            points = itemView.findViewById(R.id.points);
            type = itemView.findViewById(R.id.type);
            date = itemView.findViewById(R.id.date);
            remark = itemView.findViewById(R.id.remark);
        }
    }
}
