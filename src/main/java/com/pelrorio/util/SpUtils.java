/*
 * Reads and writes simple values in one private SharedPreferences file, named by the app_name
 * string resource and opened afresh by every method. Getters return fixed defaults for absent
 * keys. Each write call uses a single editor and is applied asynchronously.
 */
package com.pelrorio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braroro.fonttypefacedemo.R;

import java.util.HashMap;
import java.util.Map;

public class SpUtils {

    /**
     * Use this to tell an absent key from one stored with the default value the getters return.
     */
    public static boolean contains(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.contains(name);
    }

    /**
     * Skips empty names and keys with no stored value, so the result holds only entries that were
     * found, typed as stored.
     */
    public static Map<String, Object> getValues(Context context, String... names) {
        Map<String, Object> result = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return result;
        }
        Map<String, ?> sp = sharedPreferences.getAll();
        for (String name : names) {
            if (!StringUtils.isEmpty(name)) {
                Object object = sp.get(name);
                if (object != null) {
                    result.put(name, object);
                }
            }
        }
        return result;
    }

    /**
     * Returns false both when the key is absent and when false is stored. A key stored under
     * another type makes SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(name, false);
    }

    /**
     * Returns 0 both for an absent key and for a stored 0.
     */
    public static int getInt(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt(name, 0);
    }

    public static String getString(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString(name, "");
    }

    /**
     * All removals go into one editor and are applied together; names not in the file are ignored.
     */
    public static void remove(Context context, String... names) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String name : names) {
            editor.remove(name);
        }
        editor.apply();
    }

    /**
     * Goes through putAll, so the same value-type rules apply.
     */
    public static void put(Context context, String key, Object var) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, var);
        putAll(context, map);
    }

    public static void putAll(Context context, Map<String, Object> maps) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only String, Boolean, Integer, Float and Long values are written. Null and any other
        // type, such as Double or a Set, are skipped without error.
        for (String key : maps.keySet()) {
            Object var = maps.get(key);
            if (var instanceof String) {
                editor.putString(key, (String) var);
            } else if (var instanceof Boolean) {
                editor.putBoolean(key, (Boolean) var);
            } else if (var instanceof Integer) {
                editor.putInt(key, (Integer) var);
            } else if (var instanceof Float) {
                editor.putFloat(key, (Float) var);
            } else if (var instanceof Long) {
                editor.putLong(key, (Long) var);
            }
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
