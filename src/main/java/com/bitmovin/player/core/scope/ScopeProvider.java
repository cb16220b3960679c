/*
 * Creates a new SourceScope for each get() call, passing it the PlayerScope2 from the holder
 * supplier; createScope builds one directly from an existing scope.
 */
package com.bitmovin.player.core.scope;

import tf.c_2;
import tf.f_2;

public final class ScopeProvider implements c_2 {
    private final f_2 holder;

    @Override public SourceScope get() {
        return createScope((PlayerScope2) this.holder.get());
    }

    public static ScopeProvider create(f_2 holder) {
        return new ScopeProvider(holder);
    }

    public static SourceScope createScope(PlayerScope2 holder) {
        return new SourceScope(holder);
    }

    private ScopeProvider(f_2 holder) {
        this.holder = holder;
    }
}
