// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config is not served
// here). The default interval is the real one (12 hours).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() { return minimumFetchIntervalInSeconds; }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public long getMinimumFetchIntervalInSeconds() { return minimumFetchIntervalInSeconds; }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds); }
    }
}
