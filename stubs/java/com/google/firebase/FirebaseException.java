// Stand-in for Firebase's FirebaseException (com.google.firebase), which no registry reachable
// here serves: the error a failed phone verification or sign-in carries.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
