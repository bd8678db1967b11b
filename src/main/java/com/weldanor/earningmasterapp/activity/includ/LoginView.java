/*
 * Entry screen that offers four ways in: open sign-up, open login, sign in with a Google account,
 * or register as a guest. On create it sets up the ad SDK, builds the Google sign-in client, and
 * works out a device identifier and an eight-digit random number, both kept in fields and later
 * sent as form fields. The Google path runs signInGoogle, onActivityResult, handleSignInResult,
 * googleSignIn and googleAPI in that order; a fresh registration then shows the refer panel, whose
 * submit button calls referRequest. The guest path posts a similar form through GuestAPI. Server
 * replies are plain strings matched against fixed texts, and each network callback moves to the UI
 * thread before touching views or showing toasts.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.BuildConfig;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginView extends AppCompatActivity {
    private LinearLayout createAccountBtn, LoginBtn, google_signin, GuestBtn;
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result from other
     * activity results.
     */
    private static final int RC_SIGN_IN = 1001;
    private ConstraintLayout referDialog;
    GoogleSignInClient mGoogleSignInClient;
    Activity activity;
    private ImageView skipRefer;
    private AppCompatButton subMit;
    private EditText referCodeH;
    /**
     * Device identifier sent as the device_id form field; it holds a single space rather than null
     * when no identifier could be read.
     */
    String androidId;
    /**
     * randomNumberString is set once per onCreate and reused as the phone value in both
     * registration forms and as the guest user_id; user_email is filled only after a Google
     * account is read.
     */
    String randomNumberString, user_email;
    /**
     * Passed only to requestPermissions for the phone-state prompt.
     */
    private static final int PERMISSION_REQUEST_PHONE_STATE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        activity = LoginView.this;

        StartAppSDK.init(this, App_Settings.getString(this,"startapp_id"), true);
        StartAppSDK.setTestAdsEnabled(BuildConfig.DEBUG);
        StartAppAd.disableSplash();
        StartAppAd.enableConsent(this, false);
        StartAppSDK.setTestAdsEnabled(false);

        createAccountBtn = findViewById(R.id.createAccountBtn);
        LoginBtn = findViewById(R.id.LoginBtn);
        google_signin = findViewById(R.id.google_signin);
        GuestBtn = findViewById(R.id.GuestBtn);
        referDialog = findViewById(R.id.referDialog);
        skipRefer = findViewById(R.id.skipRefr);
        subMit = findViewById(R.id.subMit);
        referCodeH = findViewById(R.id.referCodeH);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // ANDROID_ID is the default identifier; on older releases it may be replaced below by the
        // telephony device ID.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = " ";
        }
        // permision check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephony != null) {
                    if (mTelephony.getDeviceId() != null) {
                        androidId = mTelephony.getDeviceId();
                    }
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_PHONE_STATE);
            }
        }

        // nextInt(90000000) yields 0 to 89,999,999, and adding 10,000,000 gives 10,000,000 to
        // 99,999,999, so the string always has eight digits; for example, a draw of 5 gives
        // "10000005".
        int randomNumber = new Random().nextInt(90000000) + 10000000;
        randomNumberString = String.valueOf(randomNumber);

        // Starts the app settings request in the background with an empty argument; nothing here
        // waits for it to finish.
        new App_Settings.getAPP_SETTINGS_DATA_API().execute("");

        createAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, Signup.class);
                // NEW_TASK with CLEAR_TASK makes Signup the root of a fresh task, and finish()
                // also closes this screen, so Back from sign-up does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        LoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, Login.class);
                // Unlike the sign-up button, this keeps the current screen on the back stack.
                startActivity(i);
            }
        });

        google_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays up across the whole sign-in flow and is dismissed in
                // the failure branches further down.
                AppController.lodingDialog(activity);
                signInGoogle();
            }
        });

        GuestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.lodingDialog(activity);
                TelephonyManager teleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The network country ISO code becomes a display name, for example "us" gives
                // "United States" in an English locale; with no telephony service the code is
                // empty and the display country is empty too.
                String localeCountry = teleMgr != null ? teleMgr.getNetworkCountryIso() : "";
                Locale l = new Locale("", localeCountry != null ? localeCountry : "");
                String user_country = l.getDisplayCountry();

                // Guests get a fixed default avatar address built from the image base path.
                Uri photoUrl = Uri.parse(API.IMAGE_PATH + "ic_avatar_default_1.png");
                GuestAPI("Guest","guest@gmail.com",photoUrl,user_country);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a loading dialog opened for this activity from outliving it.
        AppController.DismissLoding();
        super.onDestroy();
    }

    private void signInGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // Turns the returned intent into a completed task; this runs even when resultCode
            // reports a cancelled sign-in, and handleSignInResult sorts out the outcome.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. On success the
            // returned account is ignored, and googleSignIn reads the last signed-in account
            // instead.
            completedTask.getResult(ApiException.class);
            googleSignIn();
        } catch (ApiException e) {
            // A failed sign-in only dismisses the loading dialog; no message is shown.
            e.printStackTrace();
            AppController.DismissLoding();
        }
    }

    private void googleSignIn() {
        TelephonyManager teleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String localeCountry = teleMgr != null ? teleMgr.getNetworkCountryIso() : "";
        Locale l = new Locale("", localeCountry != null ? localeCountry : "");
        String user_country = l.getDisplayCountry();

        // If no account is stored, nothing is sent and the loading dialog is left as it is.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct != null) {
            user_email = acct.getEmail();
            // The random eight-digit number is passed as user_id, so the same value goes out as
            // both phone and user_id.
            googleAPI(acct.getDisplayName(), user_email, acct.getPhotoUrl(),user_country,randomNumberString);
        }
    }

    private void googleAPI(String name, String email, Uri photo_url,String user_country,String user_id) {
        OkHttpClient client = new OkHttpClient();
        // Null strings become empty fields except device_id, which becomes a space. Password,
        // username and refer each get a separate six-character random value. A null photo URL is
        // sent as the text "null" by String.valueOf.
        RequestBody requestBody = new FormBody.Builder()
                .add("email", email == null ? "" : email)
                .add("method", "regUser")
                .add("password", random())
                .add("username", random())
                .add("name", name == null ? "" : name)
                .add("phone", randomNumberString == null ? "" : randomNumberString)
                .add("user_country", user_country == null ? "" : user_country)
                .add("device_id", androidId == null ? " " : androidId)
                .add("refer", random())
                .add("user_id", user_id != null ? user_id : "")
                .add("image", String.valueOf(photo_url))
                .build();
        Request request = new Request.Builder()
                .url(API.GOOGLE_SIGNUP_API)
                .post(requestBody)
                .build();
        // enqueue runs the call on the client's background threads, so onFailure and onResponse
        // must post UI work through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(LoginView.this, "Registration failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before posting, because reading it
                // blocks on network I/O.
                final String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void run() {
                        Log.d(TAG, "run:  app" + responseData);
                        // Replies are matched exactly, so extra whitespace or different casing
                        // falls into the last branch and is shown to the user as is.
                        if (responseData.equals("Registration Success")) {
                            // A new account gets the refer panel and no immediate user-data fetch;
                            // that fetch happens later through the skip or submit buttons.
                            ReferDialog(email,user_id);
                            AppController.DismissLoding();
                            Toast.makeText(activity, responseData, Toast.LENGTH_SHORT).show();
                        } else if (responseData.equals("email already registered")) {
                            // An existing account goes straight to the user-data request with the
                            // email; this branch does not dismiss the loading dialog.
                            new Constant.getUserDataAPI(activity).execute(email);
                            Toast.makeText(activity, "Login Success", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "run: Registration failed");
                            AppController.DismissLoding();
                            Toast.makeText(activity, responseData, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void ReferDialog(String email, String user_id) {
        // Listeners are set again each time the panel is shown, replacing any earlier ones, so the
        // latest email and user_id are the ones used.
        referDialog.setVisibility(View.VISIBLE);

        skipRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip uses the user_email field set in googleSignIn, not the email parameter.
                new Constant.getUserDataAPI(activity).execute(user_email);
            }
        });

        subMit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so a code of only spaces counts as empty and gets the
                // error hint rather than a request.
                String referCode = referCodeH.getText().toString().trim();
                if (referCode.length() == 0) {
                    referCodeH.setError(getResources().getString(R.string.type_here));
                    referCodeH.requestFocus();
                } else {
                    AppController.lodingDialog(activity);
                    referRequest(referCode,email,user_id);
                }
            }
        });
    }

    private void referRequest(String refer_code, String email,String user_id) {
        OkHttpClient client = new OkHttpClient();
        // Sends the code with the user_id that was sent at registration.
        RequestBody requestBody = new FormBody.Builder()
                .add("refer_code", refer_code == null ? "" : refer_code)
                .add("user_id", user_id != null ? user_id:"")
                .add("method", "referRequest")
                .build();
        Request request = new Request.Builder()
                .url(API.REFER_API)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(LoginView.this, "Registration failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logged before posting so the raw reply shows up even if the UI work fails.
                final String responseData = response.body().string();
                Log.d(TAG, "run app: " + responseData);
                runOnUiThread(new Runnable() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void run() {
                        // Unlike the registration handlers, these checks use contains, so a reply
                        // that merely includes the phrase also matches.
                        if (responseData.contains("Points added successfully!")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Constant.getUserDataAPI(activity).execute(email);
                                    AppController.DismissLoding();
                                }
                            });

                        }else if (responseData.contains("invalid refer"))  {
                            AppController.DismissLoding();
                            Toast.makeText(LoginView.this, "Invalid Refer Code", Toast.LENGTH_SHORT).show();
                        } else {
                            AppController.DismissLoding();
                            Toast.makeText(LoginView.this, responseData, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks 6 characters from a 36-character alphabet using SecureRandom, so each call returns a
     * new six-character string such as one that begins with 'A' when index 0 is drawn first.
     */
    public static String random() {
        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }
    /**
     * Builds its result the same way as random(), from the same alphabet and length.
     */
    public static String randomPass() {
        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }
    /**
     * Same form as googleAPI, but it posts to the guest endpoint and uses randomNumberString as
     * user_id.
     */
    private void GuestAPI(String name, String email, Uri photo_url,String user_country) {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("email", email == null ? "" : email)
                .add("method", "regUser")
                .add("password", random())
                .add("username", random())
                .add("name", name == null ? "" : name)
                .add("phone", randomNumberString == null ? "" : randomNumberString)
                .add("user_country", user_country == null ? "" : user_country)
                .add("device_id", androidId == null ? " " : androidId)
                .add("refer", random())
                .add("user_id", randomNumberString != null ? randomNumberString : "")
                .add("image", String.valueOf(photo_url))
                .build();
        Request request = new Request.Builder()
                .url(API.GUEST_API)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(LoginView.this, "Registration failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void run() {
                        Log.d(TAG, "run:  app" + responseData);
                        // A new guest goes straight to the user-data request with the email, with
                        // no refer panel.
                        if (responseData.equals("Registration Success")) {
                            new Constant.getUserDataAPI(activity).execute(email);
                            Toast.makeText(activity, responseData, Toast.LENGTH_SHORT).show();
                        } else if (responseData.equals("email already registered")) {
                            new Constant.getUserDataAPI(activity).execute(email);
                            Toast.makeText(activity, "Login Success", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "run: Registration failed");
                            AppController.DismissLoding();
                            Toast.makeText(activity, responseData, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
