/*
 * Adapts a DownloadLicenseHandler callback to a Kotlin Function1. invoke casts its single argument
 * to the event type of the chosen callback, calls the matching static method with the stored
 * owner, and returns that method's result.
 */
package com.bitmovin.player.core.offline3;

import com.bitmovin.player.api.event.PlayerEvent;

import kotlin.jvm.functions.Function1;

// The variant selects which license callback of the owner is invoked.
public final class PlayerEventHandler implements Function1 {
    public final int variant;
    public final DownloadLicenseHandler owner;

    public PlayerEventHandler(DownloadLicenseHandler downloadLicenseHandler, int i) {
        this.variant = i;
        this.owner = downloadLicenseHandler;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // With variant 0 the argument must be a PlayerEvent.Error, or the cast throws
                // ClassCastException.
                return DownloadLicenseHandler.onLicenseError(this.owner, (PlayerEvent.Error) obj);
            // Every non-zero variant lands here, so the argument must be a
            // PlayerEvent.LicenseValidated; a PlayerEvent.Error passed with variant 1 throws
            // ClassCastException.
            default:
                return DownloadLicenseHandler.onLicenseValidated(this.owner, (PlayerEvent.LicenseValidated) obj);
        }
    }
}
