// Stand-in for Firebase Auth's AuthResult (com.google.firebase.auth), which no registry reachable
// here serves: the result of a successful sign-in. The app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
