/*
 * Checks the email and then the password, stopping at the first failure with an error on that
 * field and focus moved to it, and only then posts method loginUser with both values. Success is
 * judged by the text Login Success appearing anywhere in the raw response. Then
 * Constant.getUserDataAPI runs with the email, and this file leaves the loading dialog open. Any
 * other response or a network failure dismisses the dialog. The two links open ResetPasActivity
 * and Signup.
 */
package com.weldanor.earningmasterapp.activity.includ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.earningmasterapp.AppController;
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

public class Login extends AppCompatActivity {

    Activity activity;
    private EditText type_email, type_password;
    private LinearLayout loginBtn;
    private TextView forgotPassword, createAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;

        type_email = findViewById(R.id.type_email);
        type_password = findViewById(R.id.type_password);
        loginBtn = findViewById(R.id.loginBtn);
        forgotPassword = findViewById(R.id.forgotPassword);
        createAccount = findViewById(R.id.createAccount);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before every check and before sending: "  abc123 " goes
                // out as abc123, and a password of only spaces counts as empty.
                String email = type_email.getText().toString().trim();
                String password = type_password.getText().toString().trim();
                if (email.length() == 0) {
                    type_email.setError(getResources().getString(R.string.type_your_email_address));
                    type_email.requestFocus();
                } else if (!Constant.isValidEmailAddress(email)) {
                    type_email.setError(getResources().getString(R.string.signup_enter_valid_email));
                    type_email.requestFocus();
                } else if (password.length() == 0) {
                    type_password.setError(getResources().getString(R.string.signup_enter_password));
                    type_password.requestFocus();
                } else if (password.length() < 6) {
                    type_password.setError(getResources().getString(R.string.signup_enter_password_6));
                    type_password.requestFocus();
                } else if (Constant.isNetworkAvailable(activity)) {
                    Constant.hideKeyboard(activity);
                    AppController.lodingDialog(activity);
                    loginUser(email, password);
                } else {
                    Constant.showInternetErrorDialog(activity);
                }
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ResetPasActivity.class));
            }
        });

        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, Signup.class));
                // Login is closed, so Back from Signup does not come back to this screen.
                finish();
            }
        });
    }

    /**
     * Only the request is enqueued here; both callbacks run on an OkHttp worker thread, hence
     * runOnUiThread in each.
     */
    private void loginUser(final String email, String password) {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("method", "loginUser")
                .add("email", email)
                .add("password", password)
                .build();
        Request request = new Request.Builder()
                .url(API.LOGIN_API)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response reached the app, so the dialog closes with a fixed message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(activity, "Login failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw server text is shown on every response, before the success
                        // check.
                        Toast.makeText(activity, responseData, Toast.LENGTH_SHORT).show();
                        // A substring test, so any body containing Login Success passes, whether
                        // plain text or inside a JSON field.
                        if (responseData.contains("Login Success")) {
                            new Constant.getUserDataAPI(activity).execute(email);
                        } else {
                            AppController.DismissLoding();
                        }
                    }
                });
            }
        });
    }
}
