/*
 * Reads and writes strings and booleans in one private preferences file. It does this through a
 * single process-wide instance that is made on first use.
 */
package com.branelin.skylink.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance over the "skylink" preferences; the context is needed only on the first call.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("skylink", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two first callers cannot build two instances. Later calls ignore the
     * context, so null works only once the instance exists.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk in the background, but the new value can be read back at once.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
