/*
 * Each get() call forwards to StorageModule.provideStorage and returns the ImaAdsController2
 * without a null check or caching.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ima.ImaAdsController2;

import tf.c_2;

public final class StorageProvider implements c_2 {
    private final StorageModule module;

    @Override
    public ImaAdsController2 get() {
        return provideStorage(this.module);
    }

    public static StorageProvider create(StorageModule storageModule) {
        return new StorageProvider(storageModule);
    }

    private StorageProvider(StorageModule storageModule) {
        this.module = storageModule;
    }

    public static ImaAdsController2 provideStorage(StorageModule storageModule) {
        return storageModule.provideStorage();
    }
}
