package com.privivan.rkapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.ModelClasses.BidModel2;
import com.privivan.rkapp.R;

import java.util.List;

public class BidAdapter extends RecyclerView.Adapter<BidAdapter.MyViewHolder> {
    /**
     * Static, so every BidAdapter shares one list, and each new instance replaces it for all of
     * them.
     */
    public static List<BidModel2> data;
    Context context;
    private static final String TAG = "MainAdapter";

    public BidAdapter(Context context, List<BidModel2> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.bid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BidModel2 model = data.get(position);
        holder.number.setText(model.getNumber());
        // The amount is shown with a rupee sign appended.
        holder.amount.setText(model.getAmount() + "₹");

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound position, because earlier
                // deletions shift the rows after the listener was set. This removes from the
                // caller's list too, since it is the same object. A second tap before the rows are
                // laid out again finds no position and does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                data.remove(holder.getAdapterPosition());
                // Rebinds every row, so each remaining row gets a listener with its current
                // position.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView amount;
        ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            amount = itemView.findViewById(R.id.amount);
            delete = itemView.findViewById(R.id.right_view);
        }
    }
}
