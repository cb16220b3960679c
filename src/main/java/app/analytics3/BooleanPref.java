/*
 * Caches one boolean stored under a fixed key in the SharedPreferences from
 * MeasurementPreferences, reading it lazily once and writing through on every set.
 */
package app.analytics3;

import android.content.SharedPreferences;

import java.util.Objects;

public final class BooleanPref {

    public final String key;

    public final boolean defaultValue;

    public final MeasurementPreferences preferences;

    public boolean loaded;

    public boolean value;

    public BooleanPref(MeasurementPreferences preferences, String key, boolean v) {
        Objects.requireNonNull(preferences);
        this.preferences = preferences;
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(key);
        this.key = key;
        defaultValue = v;
    }

    public final boolean getValue() {
        // Only the first call reads storage, falling back to defaultValue when the key is absent;
        // later calls return the cached field.
        if (!loaded) {
            loaded = true;
            value = preferences.getSharedPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }

    public final void setValue(boolean v) {
        SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
        editor.putBoolean(key, v);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later first read still sees v.
        editor.apply();
        value = v;
    }
}
