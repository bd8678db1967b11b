// Stand-in for Firebase Auth's PhoneAuthProvider (com.google.firebase.auth), which no registry
// reachable here serves. A sign-in service is not rebuilt and no SMS can be sent: verifyPhoneNumber
// issues a verification id and a random six-digit code through onCodeSent and logs the code
// (tag "PhoneAuthProvider", "code for <number>: <code>"); FirebaseAuth accepts only that code.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> issued = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        // timeout is ignored; the real call limits SMS auto-retrieval by it.
        String verificationId = UUID.randomUUID().toString();
        String code = String.valueOf(100000 + random.nextInt(900000));
        issued.put(verificationId, code);
        Log.i("PhoneAuthProvider", "code for " + phoneNumber + ": " + code);
        // Never completes or fails verification, as the real call may.
        callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** Whether the credential holds the code issued with its verification id. */
    static boolean isIssued(PhoneAuthCredential credential) {
        return credential.code != null && credential.code.equals(issued.get(credential.verificationId));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onCodeSent(String verificationId, ForceResendingToken token);

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static class ForceResendingToken {
    }
}
