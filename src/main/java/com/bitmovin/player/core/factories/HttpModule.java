/*
 * Supplies the Permission that HttpProvider reads; provideHttpClient returns null.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.licensing.Permission;

public final class HttpModule {
    public final Permission provideHttpClient() {
        return null;
    }
}
