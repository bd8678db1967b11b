/*
 * Fills each row of a scrolling list with one earning-history entry: its point amount, its type
 * and its creation date. The adapter keeps the caller's list by reference and reads it on every
 * bind and count. The RecyclerView only picks up changes to that list after the adapter is
 * notified. Entries flagged as deductions show a leading minus and a different text colour from
 * gains.
 */
package com.weldanor.earningmasterapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.model.Earning_History;

import java.util.List;

public class EarningH_Adapter extends RecyclerView.Adapter<EarningH_Adapter.ApiHolder>{

    private Context context;
    private List<Earning_History> earningHistoryList;

    public EarningH_Adapter(Context context,List<Earning_History> earningHistoryList){
        this.context=context;
        this.earningHistoryList=earningHistoryList;
    }

    @Override
    public ApiHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.earning_his_item,parent,false);
        return new ApiHolder(view);
    }

    @Override
    public void onBindViewHolder(ApiHolder holder, int position) {

        Earning_History history=earningHistoryList.get(position);

        // The flag is compared as the text "true", not as a boolean, so "false", "True" or any
        // other string takes the gain branch. A deduction of 20 shows as "- 20 Point", a gain of
        // 20 as "20 Point".
        if(history.getMinas().equals("true")){
            holder.rewards.setText("- "+history.getPoints()+" Point");
           // The gain branch sets its own colour, so a recycled row never keeps this one.
           holder.rewards.setTextColor(Color.parseColor("#E91E63"));
        }else{
            holder.rewards.setText(history.getPoints()+" Point");
            holder.rewards.setTextColor(Color.parseColor("#2E7D32"));
        }

        holder.title.setText(history.getType_earn());
        holder.date.setText(history.getCreated_date());
    }

    @Override
    public int getItemCount() {
        return earningHistoryList.size();
    }

    /**
     * Caches the three TextViews once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ApiHolder extends RecyclerView.ViewHolder{

        TextView rewards,title, date;

        public ApiHolder(View itemView) {
            super(itemView);


            rewards=itemView.findViewById(R.id.rewards);
            title=itemView.findViewById(R.id.title);
            date=itemView.findViewById(R.id.date);
        }
    }
}
