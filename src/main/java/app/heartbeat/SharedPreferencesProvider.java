/*
 * Supplies objects for the given context and preferencesName on each get call. Kind 0 builds a new
 * HeartBeatStore every time. Any other kind returns the SharedPreferences file of that name,
 * opened with mode 0, which is MODE_PRIVATE.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.inject.Provider;

public final class SharedPreferencesProvider implements Provider {
    public final int kind;
    public final Context context;
    public final String preferencesName;

    public SharedPreferencesProvider(Context context, String preferencesName, int kind) {
        this.kind = kind;
        this.context = context;
        this.preferencesName = preferencesName;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new HeartBeatStore(context, preferencesName);
            default:
                return context.getSharedPreferences(preferencesName, 0);
        }
    }
}
