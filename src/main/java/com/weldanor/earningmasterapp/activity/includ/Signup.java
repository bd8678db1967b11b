/*
 * Runs the sign-up screen. It collects name, phone, email, password and an optional referral code,
 * and checks them in a fixed order. Once the terms box is ticked and the network check passes, it
 * posts them as a form to the sign-up endpoint with OkHttp. onCreate wires the views and sets
 * per-screen state that the request reads later: an 8-digit user id, a country name and a device
 * identifier. regOption reads the fields that the click handler stores just before calling it. A
 * reply of exactly "Registration Success" starts the user-data load, and any other reply closes
 * the loading dialog.
 */
package com.weldanor.earningmasterapp.activity.includ;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;
import com.hbb20.CountryCodePicker;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Signup extends AppCompatActivity {

    Activity activity;

    private  ImageView topImage;
    private TextView TermsConditionsBtn;
    /**
     * Drawables swapped in as the background of cbPShowPwd, so the checkbox itself shows whether
     * the password is visible.
     */
    private int showPasswordIcon= R.drawable.ic_see_light;
    private int hidePasswordIcon= R.drawable.ic_not_see;
    private LinearLayout signUpBtn;
    private CheckBox cbPShowPwd;
    private AppCompatImageView name_Back_btn;
    private CheckBox myCheckbox;
    CountryCodePicker ccp;
    /**
     * Filled once in onCreate and sent unchanged with every registration attempt made from this
     * screen.
     */
    String androidId,User_app_id, user_country;
    /**
     * Set by the sign-up click handler just before regOption runs; regOption sends an empty string
     * for any of them that is still null.
     */
    String first_nameStrings,surname_Strings,fullNumberString,emailStrings,passwordString;
    private EditText type_referCode,first_name_type,Surname_type,type_email,type_password,type_number;
    String referCodeString;
    /**
     * Request code passed with the READ_PHONE_STATE permission request so its result can be told
     * apart from other requests.
     */
    private static final int PERMISSION_REQUEST_PHONE_STATE = 1001;


    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        activity=this;

        topImage=findViewById(R.id.topImage);

        ccp = findViewById(R.id.ccp);
        first_name_type=findViewById(R.id.first_name_type);
        Surname_type=findViewById(R.id.Surname_type);
        type_email=findViewById(R.id.type_email);
        type_password=findViewById(R.id.type_password);
        type_referCode=findViewById(R.id.type_referCode);
        signUpBtn=findViewById(R.id.signUpBtn);
        cbPShowPwd=findViewById(R.id.cbPShowPwd);
        type_number=findViewById(R.id.type_number);
        name_Back_btn=findViewById(R.id.name_Back_btn);

        Glide.with(activity).load("file:///android_asset/security_app.gif").into(topImage);
        cbPShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecked masks the password with dots; checked shows the plain text.
                if (!isChecked)
                {
                    cbPShowPwd.setBackgroundResource(hidePasswordIcon);
                    type_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    cbPShowPwd.setBackgroundResource(showPasswordIcon);
                    type_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        myCheckbox = findViewById(R.id.my_checkbox);
        TermsConditionsBtn =findViewById(R.id.TermsConditionsBtn);
        TermsConditionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link target is read from stored app settings under "privacy_policy" and
                // opened with whatever app handles ACTION_VIEW for that URI.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(App_Settings.getString(activity, "privacy_policy")));
                startActivity(myIntent);
            }
        });

        myCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    myCheckbox.setChecked(true);
                }
            }
        });
        name_Back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back arrow through the same onBackPressed override as the
                // system back key.
                onBackPressed();
            }
        });
        Random rnd = new Random();
        // nextInt(90000000) yields 0..89999999, so adding 10000000 gives 10000000..99999999, which
        // is always exactly 8 digits. Because it is made once per onCreate, repeated taps send the
        // same user_id.
        int number = rnd.nextInt(90000000) + 10000000;
        User_app_id =String.valueOf(number);

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms box is checked first, so with it unticked no input is read or
                // validated. When the network check fails, the click does nothing further.
                if (myCheckbox.isChecked()) {

                    if (Constant.isNetworkAvailable(activity)) {
                        first_nameStrings = first_name_type.getText().toString().trim();
                        surname_Strings = Surname_type.getText().toString().trim();
                        // Links the picker to the number field on each tap so that
                        // getFullNumberWithPlus combines the chosen country code with what was
                        // typed; spaces are then stripped from the result.
                        ccp.registerCarrierNumberEditText(type_number);
                        String typedNumber = type_number.getText().toString();
                        fullNumberString =ccp.getFullNumberWithPlus().replace(" ", "");
                        emailStrings = type_email.getText().toString().trim();
                        passwordString = type_password.getText().toString().trim();


                        // Only the first failing check is reported, in this order: first name,
                        // surname, number, empty email, email format, and a password shorter than
                        // 6 characters after trimming.
                        if (first_nameStrings.length() == 0) {
                            first_name_type.setError(getResources().getString(R.string.type_your_first_name));
                            first_name_type.requestFocus();
                        } else if (surname_Strings.length() == 0) {
                            Surname_type.setError(getResources().getString(R.string.type_your_surname));
                            Surname_type.requestFocus();
                        } else if (typedNumber.length() == 0) {
                            type_number.setError(getResources().getString(R.string.type_your_number));
                            type_number.requestFocus();
                        } else if (emailStrings.length() == 0) {
                            type_email.setError(getResources().getString(R.string.type_your_email_address));
                        } else if (!Constant.isValidEmailAddress(emailStrings)) {
                            type_email.setError(getResources().getString(R.string.signup_enter_valid_email));
                            type_email.requestFocus();
                        } else if (passwordString.length() < 6) {
                            type_password.setError(getResources().getString(R.string.signup_enter_password_6));
                            type_password.requestFocus();
                        } else {
                            // The loading dialog opened here is closed on failure or on a
                            // non-success reply in regOption's callbacks.
                            AppController.lodingDialog(activity);
                            regOption();
                        }
                    }
                }else {
                    Toast.makeText(activity, "Please accept Terms and Conditions to continue", Toast.LENGTH_SHORT).show();
                }


            }
        });

        TelephonyManager teleMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkCountryIso gives a two-letter code such as "us", and a Locale with an empty
        // language and that country turns it into a display name such as "United States" in an
        // English default locale. An empty code yields an empty country name.
        String countryLocale = (teleMgr != null) ? teleMgr.getNetworkCountryIso() : "";
        Locale l = new Locale("", (countryLocale != null) ? countryLocale : "");
        user_country = l.getDisplayCountry();


        androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is replaced by a single space, so the "device_id" form field is never
        // null.
        if (androidId == null){
            androidId = " ";
        }

        // Below Android Q (API 29), the telephony device id replaces ANDROID_ID, but only when
        // READ_PHONE_STATE is already granted. Asking for the permission here does not change
        // androidId during this onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Check if the READ_PHONE_STATE permission is granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephony != null && mTelephony.getDeviceId() != null) {
                    androidId = mTelephony.getDeviceId();
                }
            } else {
                // Permission is not granted, request it
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_PHONE_STATE);
            }
        }
        // Started last in onCreate, with an empty argument.
        new App_Settings.getAPP_SETTINGS_DATA_API().execute("");




    }

    /**
     * Builds a new OkHttpClient for each call and sends the request asynchronously, so the UI
     * thread is not blocked.
     */
    private void regOption() {
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("email", emailStrings == null ? "" : emailStrings)
                .add("method", "regUser")
                .add("password", passwordString == null ? "" : passwordString)
                .add("username", (surname_Strings == null ? "" : surname_Strings) + random())
                .add("name", (first_nameStrings == null ? "" : first_nameStrings) + " " + (surname_Strings == null ? "" : surname_Strings))
                .add("phone", fullNumberString == null ? "" : fullNumberString)
                .add("user_country", user_country == null ? "" : user_country)
                .add("device_id", androidId != null ? androidId : " ")
                .add("refer", random())
                .add("user_id", User_app_id != null ? User_app_id : "")
                .add("refer_code", type_referCode.getText().toString().trim());

        RequestBody requestBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(API.SIGNUP_API)
                .post(requestBody)
                .build();
        // Both callbacks run on an OkHttp background thread, so every toast and dialog change goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(Signup.this, "Registration failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread before posting to the UI thread.
                // OkHttp calls onResponse for any HTTP reply, so error statuses also arrive here
                // as text.
                final String responseData = response.body().string();
                // Update UI or process responseData if needed
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run:  "+responseData);
                        // The raw server reply is shown to the user whatever it says.
                        Toast.makeText(activity, responseData, Toast.LENGTH_SHORT).show();
                        // Only an exact, case-sensitive match counts as success. On success the
                        // loading dialog is not closed here, and the user-data request is started
                        // with the submitted email.
                        if (responseData.equals("Registration Success")) {
                            // action on success
                            new Constant.getUserDataAPI(activity).execute(emailStrings);

                        } else {
                            Log.d(TAG, "run: Registration failed");
                            AppController.DismissLoding();
                        }
                    }
                });
            }
        });
    }



    /**
     * Draws 6 characters, with repeats allowed, from 36 symbols: lowercase letters and digits.
     * That gives 36^6, about 2.18 billion, possible codes, with no check against codes already in
     * use.
     */
    public static String random() {
        // Random code generator
        int len = 6;
        char[] chars = "qwertyuioplkjhgfdsazxcvbnm0987654321".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < len; i++)
        {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }

        return sb.toString();

    }
    @Override
    public void onBackPressed() {
        // Opens LoginView and finishes this activity, so going back from login does not return to
        // the sign-up form.
        Intent i = new Intent(activity, LoginView.class);
        startActivity(i);
        finish();
    }

}
