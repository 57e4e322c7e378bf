// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth is not served here).
// No sign-in service: a run signs a user in with signIn(...), as the sign-in screen would, and
// signOut() (or AuthUI.signOut) clears it.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    /** Stand-in only: makes this user the signed-in one (photoUrl may be null). */
    public FirebaseUser signIn(String uid, String displayName, String email, String photoUrl) {
        currentUser = new FirebaseUser(uid, displayName, email, photoUrl == null ? null : Uri.parse(photoUrl));
        return currentUser;
    }

    public void signOut() { currentUser = null; }
}
