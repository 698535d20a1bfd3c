/*
 * Stores and reads values in one private preferences file named inwise_sleep. Booleans, ints,
 * longs and floats keep their own type. Any other non-null value is stored as its toString text,
 * and null removes the key. Whole objects are Java-serialized, Base64-encoded and stored as a
 * string; getObject reverses those steps, so the class must be Serializable and compatible between
 * the write and the read. Every write uses apply, which updates memory at once and writes to disk
 * later.
 */
package com.bm.sleep.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences helper: primitives are saved by their type; objects are Java-serialized and
 * saved as Base64.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "inwise_sleep";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Doubles, Strings and other objects end up here, so get later returns a String for
            // them (a Double 1.5 comes back as "1.5").
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** Returns the saved value whatever its type, or defaultObject if there is none. */
    public static Object get(Context context, String key, Object defaultObject) {
        // getAll returns whatever type was stored, so the caller must cast to the type that put
        // used. A key stored with putObject comes back as its Base64 text.
        Object value = sp(context).getAll().get(key);
        return value != null ? value : defaultObject;
    }

    public static void putObject(Context context, Object object, String key) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // A serialization failure is only logged and nothing is written, so any earlier value
            // under the key stays.
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            LogUtils.e("SharedPreferencesHelper", "putObject " + key + " : " + e);
        }
    }

    public static Object getObject(Context context, String key) {
        // A missing key gives null here, and so does data that cannot be decoded or deserialized;
        // callers must handle null in both cases.
        String value = sp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return ois.readObject();
        } catch (Exception e) {
            LogUtils.e("SharedPreferencesHelper", "getObject " + key + " : " + e);
            return null;
        }
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
