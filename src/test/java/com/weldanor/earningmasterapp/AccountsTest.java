/*
 * Robolectric tests of the account flows: sign-up, e-mail login, guest entry, Google sign-in with
 * its referral dialog, password reset by phone code, and the profile and edit screens. The small
 * helpers drive views by id, read stored values through Constant, and post straight to the backend
 * to set up or check server state. Every test builds e-mail addresses from System.nanoTime(), so
 * each run registers users the backend has not seen before.
 */
package com.weldanor.earningmasterapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.hbb20.CountryCodePicker;
import com.weldanor.earningmasterapp.activity.EditA;
import com.weldanor.earningmasterapp.activity.MyProfile;
import com.weldanor.earningmasterapp.activity.includ.Login;
import com.weldanor.earningmasterapp.activity.includ.LoginView;
import com.weldanor.earningmasterapp.activity.includ.ResetPasActivity;
import com.weldanor.earningmasterapp.activity.includ.Signup;
import com.weldanor.earningmasterapp.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppRun {

    /**
     * Reads the same stored values the app writes through Constant; a key that was never set, or
     * was cleared, comes back as "".
     */
    static String stored(String key) {
        return Constant.getString(AppController.getInstance(), key);
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so the toast().equals(...)
        // checks inside waitUntil compare safely before any toast has appeared.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * getError is null when no error is set, so the callers' String.valueOf makes that case read
     * as "null" and fail the equality check.
     */
    static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    static String str(int id) {
        return AppController.getInstance().getString(id);
    }

    /** The class of the next started screen (the started list is shared by all activities). */
    static String next(Activity a) {
        // Starting the next screen can happen only after the server answers, so the test waits for
        // a started intent before taking it; getNextStartedActivity also consumes that intent.
        waitUntil(() -> started(a) != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static void landsOnMain(Activity a) {
        // The finishing check shows that the screen closed itself after opening MainActivity.
        assertEquals(MainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void signUpChecksFieldsRegistersAndRefusesTheSameEmail() {
        String email = "su" + System.nanoTime() + "@mail.com";
        Activity a = Robolectric.buildActivity(Signup.class).setup().get();
        click(a, R.id.signUpBtn);
        // The terms checkbox is checked before any field, so nothing else is reported until it is
        // ticked.
        assertEquals("Please accept Terms and Conditions to continue", toast());
        ((CheckBox) a.findViewById(R.id.my_checkbox)).setChecked(true);
        // Each row pairs a field with the error expected when submitting while that field is still
        // unfilled or invalid. The email row appears twice: with it empty the error is
        // type_your_email_address, and after "not-an-email" it is signup_enter_valid_email. Only
        // then is the real address typed, and the loop goes on to the password.
        int[][] steps = {{R.id.first_name_type, R.string.type_your_first_name}, {R.id.Surname_type, R.string.type_your_surname},
                {R.id.type_number, R.string.type_your_number}, {R.id.type_email, R.string.type_your_email_address},
                {R.id.type_email, R.string.signup_enter_valid_email}, {R.id.type_password, R.string.signup_enter_password_6}};
        String[] values = {"Ann", "Lee", "2015550123", "not-an-email", email, "secret1"};
        // Each pass submits, checks the error on the current field and then fills that field with
        // values[i]. The last pass types "secret1", leaving all six fields valid for the submit
        // that follows.
        for (int i = 0; i < steps.length; i++) {
            click(a, R.id.signUpBtn);
            assertEquals(str(steps[i][1]), String.valueOf(error(a, steps[i][0])));
            type(a, steps[i][0], values[i]);
        }
        click(a, R.id.signUpBtn);
        landsOnMain(a);
        assertEquals(email, stored("email"));
        assertEquals("Ann Lee", stored("username"));
        // A newly created account is expected to store "100" as its points.
        assertEquals("100", stored("points"));

        // A second screen with the same six values must be refused by the server: no screen is
        // started and this one stays open.
        Activity again = Robolectric.buildActivity(Signup.class).setup().get();
        ((CheckBox) again.findViewById(R.id.my_checkbox)).setChecked(true);
        for (int i = 0; i < 6; i++) type(again, steps[i][0], values[i]);
        click(again, R.id.signUpBtn);
        // The refusal arrives asynchronously, so the test waits for the toast instead of asserting
        // right away.
        waitUntil(() -> toast().equals("email already registered"));
        assertNull(started(again));
        assertFalse(again.isFinishing());
    }

    /** A user registered straight with the backend, nothing stored in the app; answers its user_id. */
    static String register(String email, String password, String phone) throws Exception {
        // The user_id comes from nanoTime, and the refer code is "C" followed by that id, so both
        // are new on each run.
        String id = String.valueOf(System.nanoTime());
        // Posting straight to signup.php bypasses the app screens, which is why nothing about this
        // user is stored locally until the login.
        post("signup.php", "method", "regUser", "email", email, "password", password, "name", "A B", "phone", phone,
                "user_id", id, "refer", "C" + id);
        return id;
    }

    static Activity login(String email, String password) {
        Activity a = Robolectric.buildActivity(Login.class).setup().get();
        type(a, R.id.type_email, email);
        type(a, R.id.type_password, password);
        click(a, R.id.loginBtn);
        return a;
    }

    @Test
    public void logInRefusesBadFieldsAndWrongPasswordThenLogsIn() throws Exception {
        String email = "li" + System.nanoTime() + "@mail.com";
        String userId = register(email, "secret1", "");
        // Each login call builds a new Login screen, so every case starts from empty fields and no
        // earlier error.
        Activity a = login("", "secret1");
        assertEquals(str(R.string.type_your_email_address), String.valueOf(error(a, R.id.type_email)));
        a = login("bad@", "secret1");
        assertEquals(str(R.string.signup_enter_valid_email), String.valueOf(error(a, R.id.type_email)));
        // "short" has five characters, one less than the six the password rule asks for.
        a = login(email, "short");
        assertEquals(str(R.string.signup_enter_password_6), String.valueOf(error(a, R.id.type_password)));
        // A form that fails validation must not start any screen.
        assertNull(started(a));
        // Wrong password: the server answers with the toast, and the screen neither starts
        // anything nor finishes.
        Activity wrong = login(email, "wrong12");
        waitUntil(() -> toast().equals("Invalid email or password"));
        assertNull(started(wrong));
        assertFalse(wrong.isFinishing());
        // The forgot-password link opens ResetPasActivity from the same Login screen.
        click(wrong, R.id.forgotPassword);
        assertEquals(ResetPasActivity.class.getName(), next(wrong));
        landsOnMain(login(email, "secret1"));
        // The stored user_id must be the one given at registration, which shows the data came from
        // the server for this user.
        assertEquals(userId, stored("user_id"));
        assertEquals(email, stored("email"));
    }

    @Test
    public void guestLandsOnMain() {
        Activity a = Robolectric.buildActivity(LoginView.class).setup().get();
        click(a, R.id.GuestBtn);
        landsOnMain(a);
        // Guest entry stores a fixed address and name instead of a real account.
        assertEquals("guest@gmail.com", stored("email"));
        assertEquals("Guest", stored("username"));
    }

    /** Google sign-in through LoginView, with Play services' part played by the test. */
    static LoginView google(String email) {
        LoginView a = Robolectric.buildActivity(LoginView.class).setup().get();
        // Pressing the Google button starts the sign-in screen; its intent is taken so that a
        // result can be delivered for it.
        click(a, R.id.google_signin);
        Intent signIn = shadowOf(a).getNextStartedActivity();
        assertNotNull(signIn.getComponent());
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
        // What Play services' sign-in screen does: Storage.saveDefaultGoogleSignInAccount, and the cache
        // that getLastSignedInAccount reads, which keeps the first account of the JVM otherwise.
        zbn.zbc(a).zbe(new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build(), account);
        // The account goes back in the result extra, as the sign-in screen would return it, so
        // LoginView continues as after a real sign-in.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return a;
    }

    @Test
    public void googleRegistersThenReferDialogSkipsOrCreditsTheCode() throws Exception {
        String owner = "ow" + System.nanoTime() + "@mail.com";
        // stored("refer") on the next line is read as this owner's code; later the owner's points
        // are checked on the server by ownerId.
        String ownerId = loggedInUser(owner);
        String code = stored("refer");
        String email = "go" + System.nanoTime() + "@gmail.com";
        LoginView a = google(email);
        View dialog = a.findViewById(R.id.referDialog);
        // A first Google sign-in shows the referral dialog instead of opening MainActivity at
        // once.
        waitUntil(() -> dialog.getVisibility() == View.VISIBLE);
        assertNull(started(a));
        click(a, R.id.subMit);
        // Submitting an empty code is caught locally with the type_here error.
        assertEquals(str(R.string.type_here), String.valueOf(error(a, R.id.referCodeH)));
        // The nanoTime suffix makes a code that no user has.
        type(a, R.id.referCodeH, "NOPE" + System.nanoTime());
        click(a, R.id.subMit);
        waitUntil(() -> toast().equals("Invalid Refer Code"));
        // An invalid code leaves the owner's points on the server at 100.
        assertEquals("100", post("get_point_live.php", "user_id", ownerId));
        type(a, R.id.referCodeH, code);
        click(a, R.id.subMit);
        landsOnMain(a);
        // A valid code raises the owner's points from 100 to 150, 50 more.
        assertEquals("150", post("get_point_live.php", "user_id", ownerId));
        assertEquals(email, stored("email"));

        String other = "gs" + System.nanoTime() + "@gmail.com";
        LoginView b = google(other);
        waitUntil(() -> b.findViewById(R.id.referDialog).getVisibility() == View.VISIBLE);
        // Skipping the dialog still opens MainActivity, with no code sent.
        click(b, R.id.skipRefr);
        landsOnMain(b);
        assertEquals(other, stored("email"));

        // The same address signs in a second time: it is already registered, so the dialog stays
        // GONE and MainActivity opens directly.
        LoginView c = google(email);
        landsOnMain(c);
        assertEquals(View.GONE, c.findViewById(R.id.referDialog).getVisibility());
        assertEquals(email, stored("email"));
    }

    @Test
    public void loginViewClosesTheLoadingDialogWhenSignInOrTheServerFails() throws Exception {
        LoginView a = Robolectric.buildActivity(LoginView.class).setup().get();
        click(a, R.id.google_signin);
        // A cancelled sign-in must leave no loading dialog showing.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(loading());
        // While whileServer is set to status 0 and an empty body, both the guest path and the
        // Google path must end with the loading dialog closed.
        whileServer(0, "", () -> {
            click(a, R.id.GuestBtn);
            waitUntil(() -> !loading());
            google("gf" + System.nanoTime() + "@gmail.com");
            waitUntil(() -> !loading());
        });
        LoginView b = google("gr" + System.nanoTime() + "@gmail.com");
        waitUntil(() -> b.findViewById(R.id.referDialog).getVisibility() == View.VISIBLE);
        type(b, R.id.referCodeH, "ANY");
        // The referral submit is repeated with status 0 and with status 200, each time with the
        // body "Error! unknown user"; in both cases the loading dialog must close.
        for (int status : new int[]{0, 200}) {
            whileServer(status, "Error! unknown user", () -> {
                click(b, R.id.subMit);
                waitUntil(() -> !loading());
            });
        }
    }

    @Test
    public void resetPasswordByPhoneCode() throws Exception {
        String email = "rp" + System.nanoTime() + "@mail.com";
        ResetPasActivity a = Robolectric.buildActivity(ResetPasActivity.class).setup().get();
        // The local number is "20" plus an eight-digit value; for example, a remainder of 5 gives
        // "2010000005".
        String local = "20" + (10000000 + System.nanoTime() % 80000000);
        type(a, R.id.mobile_number, local);
        // The full number with the country code, spaces removed, is the form registered later and
        // expected in the log line.
        String phone = ((CountryCodePicker) a.findViewById(R.id.ccp)).getFullNumberWithPlus().replace(" ", "");
        whileServer(0, "", () -> {
            // Even with the failing server answer, the check must close the loading dialog.
            click(a, R.id.CheckBtn);
            waitUntil(() -> !loading());
        });
        // At this point no user has this number, so the check is refused and the code layout stays
        // hidden.
        click(a, R.id.CheckBtn);
        waitUntil(() -> toast().equals("Type registered Number."));
        View otp = a.findViewById(R.id.otpLayout);
        assertNotEquals(View.VISIBLE, otp.getVisibility());

        // Registering the number now lets the same check succeed and show the code layout.
        register(email, "oldpass1", phone);
        click(a, R.id.CheckBtn);
        waitUntil(() -> toast().equals("code send success"));
        assertEquals(View.VISIBLE, otp.getVisibility());
        // The sent code is read from the last log line for the tag PhoneAuthProvider; that line
        // must start with "code for <phone>: ", and its last six characters are the code.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.startsWith("code for " + phone + ": "));
        String code = msg.substring(msg.length() - 6);
        // The wrong code is picked so that it always differs from the real one: 222222 if the code
        // is 111111, and 111111 otherwise.
        type(a, R.id.verify_code, code.equals("111111") ? "222222" : "111111");
        click(a, R.id.subMit);
        waitUntil(() -> toast().equals("Code is not valid!"));
        type(a, R.id.verify_code, code);
        click(a, R.id.subMit);
        waitUntil(() -> toast().equals("Account verified successfully!"));
        // After verification the same verify_code field is reused for the new password, and the
        // title shows the screen's new step.
        assertEquals("Change Your Password", ((TextView) a.findViewById(R.id.titleID)).getText().toString());
        // "abc" fails the password rule, so it is rejected locally before any request is sent.
        type(a, R.id.verify_code, "abc");
        click(a, R.id.subMit);
        assertEquals(str(R.string.signup_enter_valid_password), String.valueOf(error(a, R.id.verify_code)));
        type(a, R.id.verify_code, "newpass1");
        whileServer(0, "", () -> {
            click(a, R.id.subMit);
            waitUntil(() -> !loading());
        });
        // With the normal server, the change succeeds, opens Login and shows the success toast.
        click(a, R.id.subMit);
        assertEquals(Login.class.getName(), next(a));
        assertEquals("Password Change Successful", toast());
        // The new password logs in, which shows the change reached the server.
        landsOnMain(login(email, "newpass1"));
        assertEquals(email, stored("email"));
    }

    @Test
    public void profileShowsDataRedeemedCopiesCodeAndLogsOut() throws Exception {
        String email = "pr" + System.nanoTime() + "@mail.com";
        String userId = loggedInUser(email);
        // A 40-coin payment request is recorded on the server, so the profile's redeemed total is
        // expected to show "40".
        assertEquals("Payment request successful", post("payment_request.php", "user_id", userId, "payment_coin", "40",
                "payment_method", "PayPal", "package_amount", "1", "payment_info", email, "user_name", "tester"));
        Activity a = Robolectric.buildActivity(MyProfile.class).setup().get();
        TextView redeemed = a.findViewById(R.id.totalRedeem);
        waitUntil(() -> redeemed.getText().toString().equals("40"));
        assertEquals("Test User", ((TextView) a.findViewById(R.id.User_name)).getText().toString());
        assertEquals(email, ((TextView) a.findViewById(R.id.email_pf_edit_text)).getText().toString());
        // The referral code shown is "R" followed by the user_id.
        assertEquals("R" + userId, ((TextView) a.findViewById(R.id.your_refer_code)).getText().toString());
        // Tapping the code copies it to the clipboard and shows the ref_code_copied toast.
        click(a, R.id.your_refer_code);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("R" + userId, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.ref_code_copied), toast());
        // Logout must leave user_id and email reading "" and open Login.
        click(a, R.id.UserLogut);
        assertEquals("", stored("user_id"));
        assertEquals("", stored("email"));
        assertEquals(Login.class.getName(), next(a));
    }

    @Test
    public void editProfileNeedsTermsThenSendsNamePasswordAndPicture() throws Exception {
        String email = "ed" + System.nanoTime() + "@mail.com";
        loggedInUser(email);
        // The storage permission is granted before EditA is created, so the picture picker can be
        // opened.
        shadowOf(AppController.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(EditA.class).setup().get();
        type(a, R.id.NameIM, "New Name");
        type(a, R.id.PasswordImp, "newpass2");
        // Without the terms checkbox the submit shows only the toast and starts nothing.
        click(a, R.id.SubmitBtn);
        assertEquals("Please accept Terms and Conditions to continue", toast());
        assertNull(started(a));

        click(a, R.id.uploTextOTwo);
        File missing = new File(a.getCacheDir(), "missing.png");
        // The first pick points to a file that does not exist; the screen has to go on working
        // after it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        File png = new File(a.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 8x8 PNG is written to the cache directory and picked the second time.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(a, R.id.uploTextOTwo);
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ((CheckBox) a.findViewById(R.id.my_checkbox)).setChecked(true);
        // With the checkbox ticked, the name, password and picture are sent, and the screen moves
        // on to MainActivity.
        click(a, R.id.SubmitBtn);
        landsOnMain(a);
        assertEquals("Update Success", toast());
        // The new password logs in, and the user data holds the new name and a path under
        // images/profile_, which shows the picture upload reached the server.
        assertEquals("Login Success", post("login.php", "email", email, "password", "newpass2"));
        String data = post("get_user_data.php", "email", email);
        assertTrue(data, data.contains("\"name\":\"New Name\"") && data.contains("images/profile_"));
    }
}
