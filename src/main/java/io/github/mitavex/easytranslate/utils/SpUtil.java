/*
 * Reads one boolean or string from the default SharedPreferences, which the settings screen
 * writes, returning defValue when the key is absent.
 */
package io.github.mitavex.easytranslate.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读取设置页写入的默认SharedPreferences
 */
public class SpUtil {
    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
