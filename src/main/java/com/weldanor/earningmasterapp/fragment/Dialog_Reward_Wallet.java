/*
 * Shows a redeem dialog for one payment package and submits a payout request to the server. The
 * caller passes the package details as fragment arguments. The dialog shows them and asks for the
 * payment details. On submit it checks the locally stored point balance against the package's coin
 * cost. It then shows a loading dialog and posts the form asynchronously with OkHttp. Whatever the
 * server answers, the callback dismisses the loading dialog and restarts MainActivity in a fresh
 * task.
 */
package com.weldanor.earningmasterapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.weldanor.earningmasterapp.MainActivity;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.utils.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The fields hold the inflated views and the loading dialog, shared between the click handler and
 * the network callbacks.
 */
public class Dialog_Reward_Wallet extends DialogFragment {


    AppCompatButton closeRedeem, redeemBtn;
    EditText paymentInfoText;
    String p_detailsReward;

    /**
     * Created and shown in the redeem click handler just before the request is sent; both network
     * callbacks dismiss it, so it must exist before redeemRequest runs.
     */
    private Dialog dialog;
    TextView valueReward;
    View view;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all data
     * comes through the arguments bundle instead.
     */
    public Dialog_Reward_Wallet() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_reward_row, container, false);

        paymentInfoText = view.findViewById(R.id.edit_text_redeem);
        closeRedeem = view.findViewById(R.id.close_redeem);
        redeemBtn = view.findViewById(R.id.redeemBtn);
        valueReward = view.findViewById(R.id.value_redeem);


        // Requires an arguments bundle with the keys amount, coins, symbol, hint and name; without
        // a bundle, getArguments() returns null and this line throws.
        String amount = getArguments().getString("amount");
        String coins = getArguments().getString("coins");
        String symbol = getArguments().getString("symbol");
        String hint = getArguments().getString("hint");
        String name = getArguments().getString("name");

        paymentInfoText.setHint(hint);
        // With coins "500", symbol "$" and amount "5", the label reads "500 = $ 5".
        valueReward.setText(coins + " = " + symbol + " " + amount);

        closeRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Context context = getContext();

        redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payment_info = paymentInfoText.getText().toString().trim();
                // Input is trimmed first, so text made only of spaces counts as empty and gets the
                // error instead of a request.
                if (payment_info.length() == 0) {
                    paymentInfoText.setError(getResources().getString(R.string.type_here));
                    paymentInfoText.requestFocus();
                } else {

                    // Both the stored points and the package coins are kept as strings and parsed
                    // here; a non-numeric value throws NumberFormatException.
                    int myPoints = Integer.parseInt(Constant.getString(context, "points"));
                    int packageCoins = Integer.parseInt(coins);

                    // An equal balance is enough: 500 points for a 500-coin package passes, while
                    // 450 shows the toast and sends nothing.
                    if (myPoints >= packageCoins) {
                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_loading);

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        // Amount and symbol are joined with no space ("5" and "$" give "5$"); the
                        // package name is sent as the payment method.
                        redeemRequest(coins, amount+symbol,payment_info,name);

                    } else {
                        Toast.makeText(context, "insufficient balance", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        return view;
    }

    private void redeemRequest(String payment_coin,String package_amount,String payment_info,String payment_method){
        // Captured before the async call so the callbacks can post to the UI thread through it.
        // requireActivity throws if the fragment is not attached.
        final Activity activity = requireActivity();
        // A new client is built for each redeem request.
        OkHttpClient client = new OkHttpClient();
        // Sends the user id and username from stored preferences together with the package and
        // payment details as form fields; "UserPaymentR" is sent in the method field.
        RequestBody requestBody = new FormBody.Builder()
                .add("user_id", Constant.getString(getActivity(), "user_id"))
                .add("method", "UserPaymentR")
                .add("payment_coin", payment_coin)
                .add("package_amount", package_amount)
                .add("payment_info", payment_info)
                .add("payment_method", payment_method)
                .add("user_name", Constant.getString(getActivity(), "username"))
                .build();

        Request request = new Request.Builder()
                .url(API.PAYMENT_REQUEST)
                .post(requestBody)
                .build();

        // enqueue runs the call on an OkHttp background thread, so every UI change in the
        // callbacks is posted back with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any network-level IOException ends here; the loading dialog is closed
                        // and the user stays on the dialog.
                        dialog.dismiss();
                        Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the background thread before switching threads.
                // string() can only be read once, so the value is kept in a final local for the
                // Runnable.
                String responseData = response.body().string();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Log.d("MyActivity", "run: " + responseData);
                        // Success is decided only by whether the raw response text contains
                        // "successful"; no structured parsing is done.
                        if (responseData.contains("successful")) {
                            Log.d("MyActivity", "run: " + responseData);
                            Toast.makeText(activity, "Successful!", Toast.LENGTH_SHORT).show();
                            // The three flags start MainActivity as the root of a cleared task, so
                            // the redeem screens leave the back stack.
                            Intent i = new Intent(activity, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(i);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                            // The error branch performs the same restart as success, so the user
                            // always returns to a fresh MainActivity once the server answers.
                            Intent i = new Intent(activity, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(i);
                            activity.finish();
                        }
                    }
                });

            }
        });

    }


}
