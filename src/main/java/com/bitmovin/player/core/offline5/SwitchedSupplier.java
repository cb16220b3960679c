/*
 * Wraps one of two static OfflineDownloadHelper lambdas as a ValueProvider, picking the lambda by
 * an integer fixed at construction.
 */
package com.bitmovin.player.core.offline5;

import provider.ValueProvider;

public final class SwitchedSupplier implements ValueProvider {
    // Picks which helper lambda invoke() runs.
    public final int selector;
    public final OfflineDownloadHelper owner;

    public SwitchedSupplier(OfflineDownloadHelper receiver, int id) {
        this.selector = id;
        this.owner = receiver;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return OfflineDownloadHelper.threadOf$lambda$5(this.owner);
            // Any selector other than 0 falls through to the scope lambda, so 1 and unexpected
            // values behave alike.
            default:
                return OfflineDownloadHelper.scopeOf$lambda$4(this.owner);
        }
    }
}
