// Stand-in for Firebase's FirebaseRemoteConfig: serves the defaults XML it is given; fetch and activate change nothing.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null);
    }

    /** Parses {@code <defaultsMap><entry><key/><value/></entry>...} at once. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        values.clear();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    values.put(key, value);
                    key = null;
                    value = "";
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
        return new Task<>(null);
    }

    public Task<Void> fetch() {
        return new Task<>(null);
    }

    public Task<Boolean> activate() {
        // Always false here, since fetch brings nothing to activate.
        return new Task<>(false);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = values.get(key);
        // Unparseable text throws NumberFormatException here, while real Remote Config falls back
        // to 0.
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        // Real Remote Config also takes t and y as true; this stub does not.
        return value.equals("1") || value.equals("true") || value.equals("yes") || value.equals("on");
    }
}
