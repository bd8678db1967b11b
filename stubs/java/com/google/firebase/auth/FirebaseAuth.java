// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase.auth), which no registry reachable
// here serves. signInWithCredential gives a real play-services Task: successful only for the code
// PhoneAuthProvider issued with the credential's verification id, failed otherwise.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // The task is already complete; the real one completes later.
        if (PhoneAuthProvider.isIssued(credential)) {
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid."));
    }
}
