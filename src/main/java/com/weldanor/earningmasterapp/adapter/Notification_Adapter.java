/*
 * Lists notifications by title and date and passes a tapped notification back to the listener its
 * owner registered. Clicks go through the nested OnItemClickListener interface, and taps do
 * nothing until setOnItemClickListener is called. The listener field is read when a click happens,
 * not when a row is bound. A listener registered after the list is already showing therefore still
 * receives taps on existing rows.
 */
package com.weldanor.earningmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.model.Notification_Model;

import java.util.List;

public class Notification_Adapter extends RecyclerView.Adapter<Notification_Adapter.ApiHolder>{

    private Context context;
    private List<Notification_Model> notification_modelList;
    private OnItemClickListener onItemClickListener;


    public Notification_Adapter(Context context,List<Notification_Model> notification_modelList){
        this.context=context;
        this.notification_modelList=notification_modelList;
    }

    @Override
    public ApiHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.item_notification,parent,false);
        return new ApiHolder(view);
    }

    @Override
    public void onBindViewHolder(ApiHolder holder, int position) {

        // Final so the click listener can capture it; the listener receives this model object
        // itself, not its position.
        final Notification_Model notification_model=notification_modelList.get(position);

        holder.title.setText(notification_model.getTitle());
        holder.date.setText(notification_model.getDate());

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check keeps taps harmless before a listener is set or after null is
                // passed to clear it.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(notification_model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notification_modelList.size();
    }

    public class ApiHolder extends RecyclerView.ViewHolder{


        TextView status,title,date;
        CardView main_layout;

        public ApiHolder(View itemView) {
            super(itemView);


            status=itemView.findViewById(R.id.status);
            title=itemView.findViewById(R.id.title);
            date=itemView.findViewById(R.id.date);

            main_layout=itemView.findViewById(R.id.main_layout);

        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setOnItemClickListener(OnItemClickListener listener){

        onItemClickListener=listener;
    }

    /**
     * Implemented by the owner to receive the notification whose row was tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(Notification_Model notification_model);
    }
}
