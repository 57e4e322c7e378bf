// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served here).
// No config server: values are the defaults read from the XML resource given to setDefaultsAsync
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>), and a fetch
// activates nothing new.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    /** Nothing is fetched, so the fetch settings change nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) { return Tasks.forResult(null); }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Map<String, Object> defaults = new HashMap<>();
            String key = null, value = null;
            XmlResourceParser parser = app.getResources().getXml(resourceId);
            try {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) key = parser.nextText();
                    else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) value = parser.nextText();
                    else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                        if (key != null && value != null) defaults.put(key, value);
                        key = value = null;
                    }
                }
            } finally {
                parser.close();
            }
            return setDefaultsAsync(defaults);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The real overload; here a run uses it to set other values. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) values.put(entry.getKey(), String.valueOf(entry.getValue()));
        return Tasks.forResult(null);
    }

    /** No server: nothing new is activated. */
    public Task<Boolean> fetchAndActivate() { return Tasks.forResult(false); }

    /** A missing key gives the empty string. */
    public FirebaseRemoteConfigValue getValue(String key) {
        String value = values.get(key);
        return () -> value == null ? "" : value;
    }
}
