// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth is not served here).
// No sign-in service: a run signs a user in with signIn(), as the sign-in screen would, and
// signOut() (or AuthUI.signOut) clears it.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Held in memory only and null at start, unlike Firebase Auth, which restores a signed-in user
     * after a restart.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    /** Stand-in only: a user is signed in from now on. */
    public void signIn() { currentUser = new FirebaseUser(); }

    public void signOut() { currentUser = null; }
}
