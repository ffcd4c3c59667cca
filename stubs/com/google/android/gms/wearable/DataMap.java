// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed values under string keys. A getter finds its default when the key is absent or holds
 * another type.
 */
public class DataMap {

    private final Map<String, Object> mValues = new HashMap<>();

    DataMap copy() {
        DataMap copy = new DataMap();
        copy.mValues.putAll(mValues);
        return copy;
    }

    boolean containsAsset(Asset asset) {
        return mValues.containsValue(asset);
    }

    private <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = mValues.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    public int getInt(String key) {
        return get(key, Integer.class, 0);
    }

    public double getDouble(String key, double defaultValue) {
        return get(key, Double.class, defaultValue);
    }

    public Object remove(String key) {
        return mValues.remove(key);
    }
}
