// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (firebase-config is not served here).
package com.google.firebase.remoteconfig;

/**
 * Only asString here, while Firebase's interface also has asLong, asDouble, asBoolean and
 * getSource.
 */
public interface FirebaseRemoteConfigValue {
    String asString();
}
