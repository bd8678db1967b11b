// Stand-in for Firebase Auth's PhoneAuthCredential (com.google.firebase.auth), which no registry
// reachable here serves: a verification id with the code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    final String code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
