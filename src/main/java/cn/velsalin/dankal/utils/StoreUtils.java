/*
 * Every call opens the private preferences file afresh; get returns defaultValue for a key never
 * saved or last saved as null.
 */
package cn.velsalin.dankal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 在SharedPreferences文件"data"中保存、读取字符串；保存null即删除
 */
public class StoreUtils {
    private static final String FILE_NAME = "data";

    public static void save(Context context, String key, String value) {
        SharedPreferences.Editor et = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            et.remove(key);
        } else {
            et.putString(key, value);
        }
        // commit writes synchronously, so a get right after save already sees the new value.
        et.commit();
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
