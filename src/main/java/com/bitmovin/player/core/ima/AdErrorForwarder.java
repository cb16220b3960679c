/*
 * Routes an IMA ad error to one of two static handlers chosen by kind. Kind 0 goes to
 * ImaAdEventRelay.propagateError, and any other value goes to the ImaAdsLoaderProvider handler.
 */
package com.bitmovin.player.core.ima;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class AdErrorForwarder implements AdErrorEvent.AdErrorListener {
    public final int kind;
    /**
     * Must match kind: an ImaAdEventRelay for 0 and an ImaAdsLoaderProvider otherwise, or the cast
     * in onAdError throws ClassCastException.
     */
    public final Object target;

    public AdErrorForwarder(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        switch (this.kind) {
            case 0:
                ImaAdEventRelay.propagateError((ImaAdEventRelay) this.target, adErrorEvent);
                break;
            default:
                ImaAdsLoaderProvider.adErrorListenerFor$lambda$3((ImaAdsLoaderProvider) this.target, adErrorEvent);
                break;
        }
    }
}
