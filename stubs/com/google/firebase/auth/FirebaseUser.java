// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase:firebase-auth is not served here).
// The app only asks whether there is one; the user's data comes from the game's server.
package com.google.firebase.auth;

/**
 * Empty, unlike Firebase's FirebaseUser, which has getUid and more.
 */
public class FirebaseUser {
}
