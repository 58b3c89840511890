/*
 * Shows a list of ProfileModel entries as top_star_item rows, one row per list element in list
 * order, with the name in player_id and the points in stars. The adapter keeps the caller's list
 * reference rather than a copy, so the caller must notify the adapter after changing that list.
 */
package com.privivan.rkapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.ModelClasses.ProfileModel;
import com.privivan.rkapp.R;

import java.util.List;

public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.MyViewHolder>{

    List<ProfileModel> data;
    Context context;
    public AgentAdapter(List<ProfileModel> data, Context context) {
        this.data = data;
        this.context = context;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.top_star_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ProfileModel model=data.get(position);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.player_id.setText(""+model.getName());
        holder.stars.setText( model.getPoints());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView stars,player_id;
        public MyViewHolder(View itemView) {
            super(itemView);
            stars=itemView.findViewById(R.id.stars);
            player_id=itemView.findViewById(R.id.player_id);
        }
    }
}
