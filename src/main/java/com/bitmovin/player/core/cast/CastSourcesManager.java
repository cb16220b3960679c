/*
 * Disposable holder to which ManagedSource instances are added one at a time.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.source2.ManagedSource;

public interface CastSourcesManager extends Disposable {
    void addSource(ManagedSource managedSource);
}
