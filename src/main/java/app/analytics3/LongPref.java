/*
 * Caches one long stored under a fixed key in the SharedPreferences from MeasurementPreferences,
 * loading it lazily once and writing through on every set.
 */
package app.analytics3;

import android.content.SharedPreferences;

import java.util.Objects;

public final class LongPref {
    public final String key;

    public final long defaultValue;

    public final MeasurementPreferences preferences;

    public boolean loaded;

    public long value;

    public LongPref(MeasurementPreferences preferences, String key, long l) {
        Objects.requireNonNull(preferences);
        this.preferences = preferences;
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(key);
        this.key = key;
        defaultValue = l;
    }

    public final long getValue() {
        // Storage is read only on the first call, with defaultValue used when the key is missing;
        // after that the cached field is returned.
        if (!loaded) {
            loaded = true;
            value = preferences.getSharedPreferences().getLong(key, defaultValue);
        }
        return value;
    }

    public final void setValue(long l) {
        SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
        editor.putLong(key, l);
        // apply() changes the in-memory preferences immediately and persists asynchronously, so a
        // first read after this set still returns l.
        editor.apply();
        value = l;
    }
}
