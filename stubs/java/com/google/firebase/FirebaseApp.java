// Stand-in for Firebase's FirebaseApp (com.google.firebase), which no registry reachable here
// serves. There is no Firebase project to set up; the call only hands back an app object.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
