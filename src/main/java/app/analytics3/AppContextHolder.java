/*
 * Holds the application-level Context derived from whatever Context is passed in, so the stored
 * reference is not tied to a caller's activity or service.
 */
package app.analytics3;

import android.content.Context;

public final class AppContextHolder {
    public final Context appContext;

    public AppContextHolder(Context context) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(applicationContext);
        appContext = applicationContext;
    }
}
