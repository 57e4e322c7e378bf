// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config is not served
// here). Nothing is fetched, so the settings are not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {}

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public long getMinimumFetchIntervalInSeconds() { return minimumFetchIntervalInSeconds; }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /**
         * The interval is dropped, while Firebase's settings keep it and expose it through
         * getMinimumFetchIntervalInSeconds.
         */
        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(); }
    }
}
