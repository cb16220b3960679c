/*
 * Turns a MacroSource, read from the stored provider on each get(), into a MacroReplacer.
 * provideMacroReplacer calls AdTrackingFactory.Companion.createMacroReplacer and passes the result
 * through checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.macros.MacroReplacer;
import com.bitmovin.player.core.macrosource.MacroSource;

public final class DataSourceFactory implements tf.Factory {
    private final tf.Provider provider;

    @Override
    public MacroReplacer get() {
        // Nothing is cached here, so every call goes through the static method again.
        return provideMacroReplacer((MacroSource) this.provider.get());
    }

    public static DataSourceFactory create(tf.Provider lazy) {
        return new DataSourceFactory(lazy);
    }

    public static MacroReplacer provideMacroReplacer(MacroSource macroSource) {
        return (MacroReplacer) tf.Preconditions.checkNotNullFromProvides(AdTrackingFactory.Companion.createMacroReplacer(macroSource));
    }

    private DataSourceFactory(tf.Provider lazy) {
        this.provider = lazy;
    }
}
