/*
 * Runs a password reset in three steps that share one text field and one submit button. Tapping
 * CheckBtn posts the number from the country picker to the reset endpoint. If the reply says the
 * user exists, the OTP panel opens and Firebase phone verification starts. A successful Firebase
 * sign-in, by typed code or auto-verification, calls upPass, which turns the panel into a password
 * form. passUpdate then posts the new password and opens Login. otpid and userNumber carry state
 * between these steps, so the OTP can only be submitted after check_app_user succeeds and
 * onCodeSent fires.
 */
package com.weldanor.earningmasterapp.activity.includ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.Constant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ResetPasActivity extends AppCompatActivity {
    Activity activity;
    ImageView topImage;
    private EditText mobile_number,verify_code;
    private LinearLayout CheckBtn;
    /**
     * Verification id from onCodeSent. It stays null until a code is sent, and the OTP submit
     * handler rejects input while it is null.
     */
    String otpid;
    FirebaseAuth mAuth;
    /**
     * Number the server confirmed in check_app_user. passUpdate sends it again, so it must be set
     * before the password step.
     */
    String userNumber;
    private ConstraintLayout otpLayout;
    private TextView titleID2,titleID;
    private CheckBox cbShowPwd;
    /**
     * Background drawables swapped on cbShowPwd to show whether verify_code is masked.
     */
    private int showPasswordIcon = R.drawable.ic_see_light;
    private int hidePasswordIcon = R.drawable.ic_not_see;
    private AppCompatButton subMit;
    private ImageView forgotCloseBtn;
    CountryCodePicker ccp ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pas);


        activity = this;
        topImage = findViewById(R.id.CircleImageViewImage);
        Glide.with(activity).load("file:///android_asset/security_app.gif").into(topImage);
        mobile_number = findViewById(R.id.mobile_number);
        CheckBtn = findViewById(R.id.CheckBtn);
        otpLayout = findViewById(R.id.otpLayout);
        verify_code = findViewById(R.id.verify_code);
        titleID2 = findViewById(R.id.titleID2);
        titleID = findViewById(R.id.titleID);
        forgotCloseBtn = findViewById(R.id.forgotCloseBtn);
        cbShowPwd = findViewById(R.id.cbShowPwd);
        subMit = findViewById(R.id.subMit);
        ccp =  findViewById(R.id.ccp);
        // Links the picker to the field, so getFullNumberWithPlus joins the selected country code
        // with the typed digits.
        ccp.registerCarrierNumberEditText(mobile_number);
        // Firebase is initialised before FirebaseAuth.getInstance is called on the next line.
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();


        CheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Constant.isNetworkAvailable(activity)) {
                    // Spaces are stripped before sending, e.g. "+1 202 555 0100" becomes
                    // "+12025550100", so the server and Firebase get the same compact string.
                    String fullNumber = ccp.getFullNumberWithPlus().replace(" ","");
                    String typedNumber = mobile_number.getText().toString();
                    // The picker-built number is checked first; the typed field is checked
                    // separately because it holds only the local part.
                    if (fullNumber.length() == 0) {
                        mobile_number.setError("Select Country Code");
                        mobile_number.requestFocus();
                    } else if (typedNumber.length() == 0) {
                        Toast.makeText(activity, "Type registered Number ", Toast.LENGTH_SHORT).show();
                    } else {
                        Constant.hideKeyboard(activity);
                        // The loading dialog opened here is dismissed in both the failure and
                        // response callbacks of check_app_user.
                        AppController.lodingDialog(activity);
                        check_app_user(fullNumber);
                    }
                } else {
                    Constant.showInternetErrorDialog(activity);
                }
            }
        });


        // First role of the submit button: check the OTP. upPass later replaces this listener with
        // the password handler.
        subMit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.isNetworkAvailable(activity)){
                if(verify_code.getText().toString().isEmpty()){
                    Toast.makeText(activity,"Blank Field can not be processed",Toast.LENGTH_LONG).show();
                }else {
                    // The code must be exactly six characters and a verification id must exist.
                    // For example, "12345" is rejected, and so is any code typed before onCodeSent
                    // has run.
                    if(verify_code.getText().toString().length()!=6 || otpid == null){
                        Toast.makeText(activity,"Invalid OTP",Toast.LENGTH_LONG).show();
                    }else {
                        // Builds the credential locally from the stored id and the typed code;
                        // Firebase checks it when signInWithPhoneAuthCredential runs.
                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(otpid,verify_code.getText().toString());
                        signInWithPhoneAuthCredential(credential);
                    }
                }
                }
            }
        });
        forgotCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the panel. otpid and userNumber stay set, so a later submit reuses
                // them.
                otpLayout.setVisibility(View.GONE);
            }
        });

        // verify_code holds the OTP and later the new password, so this toggle masks or reveals
        // whichever is in it.
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (!isChecked) {
                    cbShowPwd.setBackgroundResource(hidePasswordIcon);
                    verify_code
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                } else {

                    cbShowPwd.setBackgroundResource(showPasswordIcon);
                    verify_code
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }

            }
        });


    }

    /**
     * Asks the reset endpoint whether the number belongs to a registered user. The reply is read
     * as plain text, and on a match the OTP flow starts.
     */
    public void check_app_user(String number) {

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("number", number)
                .add("method", "ResetPass")
                .build();


        Request request = new Request.Builder()
                .url(API.RESET_PASS_API)
                .post(requestBody)
                .build();


        // enqueue runs the request on an OkHttp worker thread, so every view and Toast change is
        // posted back through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the failure case
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(ResetPasActivity.this, "  failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the worker thread, and only the finished string is
                // passed to the UI runnable, which keeps network reads off the main thread.
                final String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        // Replies are matched by substring. "Error!" is tested first, so a reply
                        // containing both markers counts as an error; anything else shows a
                        // generic toast.
                        if (responseData.contains("Error!")) {
                            Log.d(AppController.TAG, "run: " + responseData);
                            Toast.makeText(ResetPasActivity.this, "Type registered Number.", Toast.LENGTH_SHORT).show();
                        } else if (responseData.contains("user successful!")) {
                            Log.d(AppController.TAG, "run: " + responseData);
                            otpLayout.setVisibility(View.VISIBLE);
                            initiateOtp(number);
                            // The number is stored only after the server accepts it, so passUpdate
                            // sends the same string that was verified.
                            userNumber = number;
                        } else {
                            Toast.makeText(activity,"error",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void initiateOtp(String number) {

        // Starts phone verification with a 60-second timeout, tied to this activity. Exactly one
        // path follows: a sent code (onCodeSent), automatic completion, or failure.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number,60, TimeUnit.SECONDS,this,new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {


            @Override
            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Saving the id is what lets the submit handler build a credential from the typed
                // code.
                otpid = verificationId;
                Toast.makeText(activity,"code send success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                // Auto-verification supplies a credential directly, so sign-in goes ahead without
                // a typed code or otpid.
                signInWithPhoneAuthCredential(phoneAuthCredential);
                otpLayout.setVisibility(View.VISIBLE);
                titleID.setText("OTP Verification");
                titleID2.setText("OTP Code");
                verify_code.setHint("Type Otp");
                subMit.setText("Check");
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                // Firebase's own error message is shown, and otpid stays unchanged.
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Signs in with the credential from either path. Success moves the screen to the password
     * step; failure leaves the OTP form in place for another try.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(ResetPasActivity.this,"Account verified successfully!",Toast.LENGTH_SHORT).show();
                            // Clears the OTP so the same field starts empty for the new password.
                            verify_code.setText("");
                            upPass();
                            otpLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(),"Code is not valid!",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Repurposes the panel for a new password. It changes titles and hint, switches the field to
     * text input, and replaces the submit listener, so later taps no longer check OTPs.
     */
    private void upPass() {
        titleID.setText("Change Your Password");
        titleID2.setText("Enter min 6 digit new password");
        verify_code.setHint("Enter min 6 digit new password");
        subMit.setText("Change Password");
        verify_code.setInputType(InputType.TYPE_CLASS_TEXT);
        subMit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (Constant.isNetworkAvailable(activity)) {
                    String pass = verify_code.getText().toString();
                    // Empty input and input shorter than six characters get different errors. For
                    // example, "abc12" fails and "abc123" goes on to passUpdate.
                    if (pass.length() == 0) {
                        verify_code.setError(getResources().getString(R.string.signup_enter_password));
                        verify_code.requestFocus();
                    } else if (pass.length() < 6) {
                        verify_code.setError(getResources().getString(R.string.signup_enter_valid_password));
                        verify_code.requestFocus();
                    } else {
                        Constant.hideKeyboard(activity);
                        AppController.lodingDialog(activity);
                        passUpdate(pass);
                    }
                } else {
                    Constant.showInternetErrorDialog(activity);
                }
            }
        });
    }

    /**
     * Posts the stored number and new password to the update endpoint, following the same
     * async-callback and UI-thread pattern as check_app_user.
     */
    private void passUpdate(String password) {

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("number", userNumber)
                .add("password", password)
                .add("method", "passUpdate")
                .build();


        Request request = new Request.Builder()
                .url(API.RESET_PASS_API_PASS)
                .post(requestBody)
                .build();


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the failure case
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(ResetPasActivity.this, "  failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        // Only a reply containing "successful dd" counts as success; any other
                        // text shows a generic error and keeps the form open.
                        if (responseData.contains("successful dd")) {
                            Log.d(AppController.TAG, "run: " + responseData);
                            Toast.makeText(ResetPasActivity.this, "Password Change Successful", Toast.LENGTH_SHORT).show();
                            // Finishing after starting Login takes this screen off the back stack,
                            // so Back does not return to the reset flow.
                            startActivity(new Intent(ResetPasActivity.this, Login.class));
                            finish();
                        } else {
                            Toast.makeText(activity,"error",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
