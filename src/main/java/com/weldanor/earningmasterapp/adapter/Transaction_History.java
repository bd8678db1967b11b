/*
 * Lists transaction entries, each with its payment method and its date with the package amount on
 * one line. A status word on each row is decoded from a string status code. The list is kept by
 * reference and read on every bind and count.
 */
package com.weldanor.earningmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.model.Transaction_Histroy;

import java.util.List;

public class Transaction_History extends RecyclerView.Adapter<Transaction_History.ApiHolder>{

    private Context context;
    private List<Transaction_Histroy> transaction_historyList;

    public Transaction_History(Context context,List<Transaction_Histroy> transaction_historyList){
        this.context=context;
        this.transaction_historyList=transaction_historyList;
    }

    @Override
    public ApiHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.tran_item,parent,false);
        return new ApiHolder(view);
    }

    @Override
    public void onBindViewHolder(ApiHolder holder, int position) {

        Transaction_Histroy history=transaction_historyList.get(position);

        // Codes are compared as strings: "0" gives Pending, "1" Paid, "2" Rejected and "3"
        // Completed.
        if(history.getStatus().equals("0")){
            holder.status.setText("Pending");
        }else if(history.getStatus().equals("1")){
            holder.status.setText("Paid");
        }else if(history.getStatus().equals("2")){
            holder.status.setText("Rejected");
        }else if(history.getStatus().equals("3")){
            holder.status.setText("Completed");
        }

        holder.title.setText(history.getPayment_method());
        // Date and amount share one view: for a package amount of 10 the line reads the created
        // date followed by " Amount : 10".
        holder.date.setText(history.getCreated_date()+" Amount : "+history.getPackage_amount());
    }

    @Override
    public int getItemCount() {
        return transaction_historyList.size();
    }

    /**
     * Caches the status, title and date views once per inflated row.
     */
    public class ApiHolder extends RecyclerView.ViewHolder{

        TextView status,title,date;

        public ApiHolder(View itemView) {
            super(itemView);


            status=itemView.findViewById(R.id.status);
            title=itemView.findViewById(R.id.title);
            date=itemView.findViewById(R.id.date);
        }
    }

}
