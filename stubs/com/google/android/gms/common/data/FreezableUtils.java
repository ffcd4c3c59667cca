// Stand-in for Google Play Services' FreezableUtils (Play Services can't run here; see README).
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {

    /**
     * Copies the items out of a buffer so that they outlive it. The items here are immutable, so
     * the copies are the items themselves.
     */
    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> frozen = new ArrayList<>();
        for (T item : iterable) {
            frozen.add(item);
        }
        return frozen;
    }
}
