package xyz.dalnolio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved user fields (login state, name, mobile, pin code, area), keyed by the
 * prefs_* strings.
 */
public class Prefs {
    private SharedPreferences sharedPreferences;

    public Prefs(Context context) {
        sharedPreferences = context.getSharedPreferences("dalnolio", Context.MODE_PRIVATE);
    }

    /**
     * Gives "" for a key that was never set.
     */
    public String getField(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setField(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
