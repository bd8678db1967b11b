/*
 * Shows payment packages, each as an amount with its symbol and a coin count, and hands the
 * package picked by its redeem button to a registered listener. The adapter stores one listener,
 * set through setOnItemClickListener. It reads that listener at click time, so taps made before
 * registration are ignored. The package list is kept by reference and read on every bind and
 * count.
 */
package com.weldanor.earningmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.model.Payment_Package;

import java.util.List;

public class Payment_PackageAdapter extends RecyclerView.Adapter<Payment_PackageAdapter.CategoryViewHolder> {

    private Context mCtx;
    private List<Payment_Package> paymentPackageList;
    private OnItemClickListener onItemClickListener;

    public Payment_PackageAdapter(Context mCtx, List<Payment_Package> paymentPackageList) {
        this.mCtx = mCtx;
        this.paymentPackageList = paymentPackageList;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View v = LayoutInflater.from(mCtx).inflate(R.layout.new_wallet_item_package, null);

        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        final Payment_Package payment_package = paymentPackageList.get(position);

        // The symbol follows the amount with no separator, so an amount "5" with symbol "$" shows
        // as "5$".
        holder.amount.setText(payment_package.getAmount()+ payment_package.getSymbol());
        // setText reads an int argument as a resource id, so this line relies on getCoins
        // returning text.
        holder.coins.setText(payment_package.getCoins());


        // Only the redeem button reacts to taps; the rest of the row has no click handler here.
        holder.redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener, a tap on redeem is dropped silently.
                if(onItemClickListener != null){

                    onItemClickListener.onItemClick(payment_package);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentPackageList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_image;
        TextView amount, coins;

        RelativeLayout redeemBtn;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            icon_image = itemView.findViewById(R.id.img);
            amount = itemView.findViewById(R.id.amount);
            coins = itemView.findViewById(R.id.coins);
            redeemBtn = itemView.findViewById(R.id.redeemBtn);

        }
    }

    /**
     * Replaces any earlier listener; passing null switches click delivery off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){

        onItemClickListener=listener;
    }

    /**
     * Implemented by the owner to receive the package whose redeem button was tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(Payment_Package payment_package);
    }
}
