/*
 * Lists everyday entries, each shown only by its point value, and opens the gift screen when a row
 * is tapped. The tapped entry's point string goes to that screen in a Bundle under the key
 * "point", so the receiving activity must read that same key. The adapter keeps the caller's list
 * by reference and starts the screen from the context it was built with.
 */
package com.weldanor.earningmasterapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.activity.EverdayGiftViewA;
import com.weldanor.earningmasterapp.model.Everyday_Model;

import java.util.List;

public class EveryDay_Adapter extends RecyclerView.Adapter<EveryDay_Adapter.ApiHolder>{

    private Context context;
    private List<Everyday_Model> everyday_modelList;

    public EveryDay_Adapter(Context context,List<Everyday_Model> everyday_modelList){
        this.context=context;
        this.everyday_modelList=everyday_modelList;
    }

    @Override
    public ApiHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.item_everday,parent,false);
        return new ApiHolder(view);
    }

    @Override
    public void onBindViewHolder(ApiHolder holder, int position) {

       // Final so the anonymous listener below can capture this position's entry. Each bind
       // installs a new listener, so a recycled row opens the entry it currently shows.
       final Everyday_Model everyday_model=everyday_modelList.get(position);

         // getPoint returns a String, as putString below requires, so setText shows it as text
         // instead of reading it as a resource id.
         holder.point.setText(everyday_model.getPoint());


        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Intent is built only at tap time, so it carries the entry's point value as
                // it is when the row is clicked.
                Intent intent=new Intent(context, EverdayGiftViewA.class);
                Bundle bundle=new Bundle();
                bundle.putString("point",everyday_model.getPoint());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return everyday_modelList.size();
    }

    public class ApiHolder extends RecyclerView.ViewHolder{

        TextView  point;

        RelativeLayout main_layout;

        public ApiHolder(View itemView) {
            super(itemView);

            point=itemView.findViewById(R.id.point);
            main_layout=itemView.findViewById(R.id.main_layout);

        }
    }
}
