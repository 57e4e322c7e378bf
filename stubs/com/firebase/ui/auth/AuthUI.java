// Stand-in for FirebaseUI's AuthUI (com.firebaseui:firebase-ui-auth is not served here).
// The sign-in intent is a plain Intent with the action SIGN_IN_ACTION, naming the chosen providers;
// no screen handles it: a run signs the user in with FirebaseAuth.getInstance().signIn(...) and
// delivers the activity result itself. signOut clears FirebaseAuth's current user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    public static final String SIGN_IN_ACTION = "com.firebase.ui.auth.stub.SIGN_IN";
    private static final String EXTRA_PROVIDERS = "providers";
    private static final String EXTRA_SMART_LOCK = "smartLock";

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() { return INSTANCE; }

    public SignInIntentBuilder createSignInIntentBuilder() { return new SignInIntentBuilder(); }

    /**
     * This stub only clears FirebaseAuth's user and returns a task that is already complete,
     * unlike FirebaseUI, which also signs out of the identity providers.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) { this.providerId = providerId; }

        public static final class GoogleBuilder {
            public IdpConfig build() { return new IdpConfig("google.com"); }
        }
    }

    public static final class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();
        private boolean smartLock;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            for (IdpConfig config : idpConfigs) providers.add(config.providerId);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            smartLock = enableCredentials;
            return this;
        }

        public Intent build() {
            return new Intent(SIGN_IN_ACTION)
                    .putStringArrayListExtra(EXTRA_PROVIDERS, providers)
                    .putExtra(EXTRA_SMART_LOCK, smartLock);
        }
    }
}
