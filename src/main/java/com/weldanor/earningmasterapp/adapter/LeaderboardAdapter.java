/*
 * Shows each Leaderboard_model of the list it is given as one item_leaderboard row. The rank is
 * turned into text, name and points are shown as they come, and the picture is loaded through
 * Glide. The list is kept by reference, so getItemCount follows its current size.
 */
package com.weldanor.earningmasterapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.model.Leaderboard_model;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

    private List<Leaderboard_model> leaderboardList;
    private Activity activity;

    public LeaderboardAdapter(List<Leaderboard_model> leaderboardList, Activity activity) {
        this.leaderboardList = leaderboardList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_leaderboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Leaderboard_model item = leaderboardList.get(position);

        // String.valueOf is needed because setText with a bare int is taken as a string resource
        // id and would look up a resource instead of showing the rank.
        holder.leader_rank.setText(String.valueOf(item.getRank()));
        holder.leader_name.setText(item.getName());
        holder.leader_points.setText(item.getPoints());
        // The app icon shows until the image has loaded; Glide ties the request to the activity.
        Glide.with(activity)
                .load(item.getImage())
                .placeholder(R.drawable.app_icon)
                .into(holder.leader_img);
    }

    @Override
    public int getItemCount() {
        return leaderboardList.size();
    }

    /**
     * Looks the four views up once per inflated row, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView leader_rank, leader_name, leader_points;
        CircleImageView leader_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            leader_rank = itemView.findViewById(R.id.leader_rank);
            leader_name = itemView.findViewById(R.id.leader_name);
            leader_points = itemView.findViewById(R.id.leader_points);
            leader_img = itemView.findViewById(R.id.leader_img);
        }
    }
}
