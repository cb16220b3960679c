/*
 * Supplies MacroResolver objects, building a new one on each get() call from the
 * InternalMacroConfig returned by its single stored supplier. The private constructor leaves
 * create as the way to obtain this factory.
 */
package com.bitmovin.player.core.macro;

import com.bitmovin.player.core.ads3.InternalMacroConfig;

public final class MacroProvider implements tf.c_2 {
    private final tf.f_2 provider;

    public static MacroProvider create(tf.f_2 provider) {
        return new MacroProvider(provider);
    }

    public static MacroResolver newInstance(InternalMacroConfig internalMacroConfig) {
        return new MacroResolver(internalMacroConfig);
    }

    private MacroProvider(tf.f_2 provider) {
        this.provider = provider;
    }

    @Override
    public MacroResolver get() {
        return newInstance((InternalMacroConfig) this.provider.get());
    }
}
