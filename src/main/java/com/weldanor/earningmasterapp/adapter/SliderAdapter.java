/*
 * Turns home banners into slides. Each slide shows the banner's name as a title and loads its
 * image from the server path into the slide's background. A tap opens the banner's link in an
 * outside app, but only when the banner allows it. The image goes through a custom Glide target
 * instead of into an ImageView. Glide therefore hands over the finished Drawable and the slide
 * sets it as the background itself.
 */
package com.weldanor.earningmasterapp.adapter;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.model.HOME_BANNER;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
    private Context context;
    private List<HOME_BANNER> homeBannerList;

    public SliderAdapter(Context context, List<HOME_BANNER> homeBannerList) {
        this.context = context;
        this.homeBannerList = homeBannerList;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.home_slider_item, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SliderViewHolder holder, int position) {

        final HOME_BANNER home_banner = homeBannerList.get(position);

        // A banner without a name shows no title, also on a row recycled from another banner.
        if (home_banner != null && home_banner.getSlide_name() != null) {
            holder.pTitle.setText(home_banner.getSlide_name());
        } else {
            holder.pTitle.setText("");
        }
        // Logs the full image address, built the same way as the load below.
        Log.d(TAG, "show log data " + API.IMAGE_PATH + home_banner.getImage());

        if (home_banner != null && home_banner.getImage() != null) {
            // The address is API.IMAGE_PATH followed directly by the image name, so IMAGE_PATH has
            // to carry any separating slash.
            Glide.with(context).load(API.IMAGE_PATH + home_banner.getImage())
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Called once the image has loaded. As a background, the drawable is
                            // drawn to fill the layout's bounds.
                            holder.constraintLayout.setBackground(resource);
                        }
                    });
        }

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "Yes" enables the link; "yes", "No" or any other value
                // leaves the tap doing nothing. When enabled, ACTION_VIEW with the parsed URL lets
                // the system choose an app that can open it.
                if (home_banner.getSlide_url_control().equals("Yes")) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(home_banner.getSlide_open_url()));
                    context.startActivity(i);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return homeBannerList.size();
    }

    /**
     * Static, so the holder keeps no reference to an enclosing adapter instance.
     */
    static class SliderViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView pTitle;
        LinearLayout ViewBtn;
        ConstraintLayout constraintLayout;

        SliderViewHolder(View itemView) {
            super(itemView);
            pTitle = itemView.findViewById(R.id.pTitle);
            ViewBtn = itemView.findViewById(R.id.ViewBtn);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
        }
    }
}
