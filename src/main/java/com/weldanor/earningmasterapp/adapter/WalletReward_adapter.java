/*
 * Shows the rewards a wallet can be redeemed for, each with its name, symbol and image. Tapping a
 * reward's button opens the redeem screen for it. The adapter starts that screen itself instead of
 * reporting the tap to a listener. The chosen reward's id, hint, details, symbol and name travel
 * as five Intent extras, and the redeem screen must read them under the same keys.
 */
package com.weldanor.earningmasterapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.activity.RedeemA;
import com.weldanor.earningmasterapp.model.Reward_model;

import java.util.List;

public class WalletReward_adapter extends RecyclerView.Adapter<WalletReward_adapter.CategoryViewHolder> {

    private Context mCtx;
    private List<Reward_model> rewardModelList;


    public WalletReward_adapter(Context mCtx, List<Reward_model> rewardModelList) {
        this.mCtx = mCtx;
        this.rewardModelList = rewardModelList;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View v = LayoutInflater.from(mCtx).inflate(R.layout.new_wallet_item, null);

        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        final Reward_model reward_model = rewardModelList.get(position);

        holder.title.setText(reward_model.getName());
        // The view held in the point field shows the reward's symbol, not a point count.
        holder.point.setText(reward_model.getSymbol());

        // Loads API.IMAGE_PATH plus the reward's image name straight into the row's ImageView.
        // Glide ties the request to that view, so a recycled row's earlier request is replaced by
        // this one.
        Glide.with(mCtx)
                .load(API.IMAGE_PATH + reward_model.getImage())
                .into(holder.icon_image);

        holder.redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a new Intent from the model captured at bind time, so the extras
                // match the reward the row currently shows.
                Intent intent = new Intent(mCtx, RedeemA.class);
                intent.putExtra("id", reward_model.getId());
                intent.putExtra("hint", reward_model.getHint());
                intent.putExtra("details", reward_model.getDetails());
                intent.putExtra("symbol", reward_model.getSymbol());
                intent.putExtra("name", reward_model.getName());
                mCtx.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return rewardModelList.size();
    }

    /**
     * Caches the icon, title, symbol and button views once per inflated row.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_image;
        TextView title, point;

        RelativeLayout redeemBtn;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            icon_image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            point = itemView.findViewById(R.id.points);
            redeemBtn = itemView.findViewById(R.id.redeemBtn);

        }
    }

}
