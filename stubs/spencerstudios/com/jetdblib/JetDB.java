package spencerstudios.com.jetdblib;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JetDB library, which no registry here serves: the calls this app makes, kept in
 * the app's private SharedPreferences, with lists of objects stored as JSON by Gson. Setters take
 * the value before the key, as the library's callers pass them.
 */
public class JetDB {

    private static final String PREFS_NAME = "JetDB";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A new, modifiable list of the stored objects; an empty one when nothing is stored.
     */
    public static <T> List<T> getListOfObjects(Context context, Class<T> type, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null)
            return new ArrayList<>();
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    public static <T> void putListOfObjects(Context context, List<T> list, String key) {
        prefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }
}
