/*
 * Supplies the ImaAdsController2 that StorageProvider reads; provideStorage returns null.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ima.ImaAdsController2;

public final class StorageModule {
    public final ImaAdsController2 provideStorage() {
        return null;
    }
}
