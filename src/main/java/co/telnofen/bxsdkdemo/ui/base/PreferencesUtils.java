/*
 * Reads and writes strings in one private preferences file shared by the whole app, such as the
 * userName that marks sign-in.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static final String NAME = "bxsdkdemo";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences(context).edit().putString(key, value).apply();
    }
}
