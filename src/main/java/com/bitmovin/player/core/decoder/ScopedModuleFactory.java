/*
 * Builds CustomRendererFactory instances from four stored suppliers. Each get() call asks every
 * supplier for its current value, casts it to the expected type and hands the four values to the
 * value-taking create overload, so every call yields a new renderer factory. The constructor is
 * private, so the factory itself comes only from create(tf.f_2...), which stores the suppliers
 * without reading them.
 */
package com.bitmovin.player.core.decoder;

import android.content.Context;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;

public final class ScopedModuleFactory implements tf.c_2 {
    private final tf.f_2 contextProvider;
    private final tf.f_2 eventBusProvider;
    private final tf.f_2 schedulerProvider;
    private final tf.f_2 cacheProvider;

    private ScopedModuleFactory(final tf.f_2 contextProvider, final tf.f_2 eventBusProvider, final tf.f_2 schedulerProvider, final tf.f_2 cacheProvider) {
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.schedulerProvider = schedulerProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public CustomRendererFactory get() {
        // Suppliers are read in argument order: Context, PlayerEventSource, IndexedListener,
        // ExoPlayerConfig. A supplier that returns another type fails here with
        // ClassCastException.
        return create((Context) this.contextProvider.get(), (PlayerEventSource) this.eventBusProvider.get(), (IndexedListener) this.schedulerProvider.get(), (ExoPlayerConfig) this.cacheProvider.get());
    }

    public static ScopedModuleFactory create(final tf.f_2 contextProvider, final tf.f_2 eventBusProvider, final tf.f_2 schedulerProvider, final tf.f_2 cacheProvider) {
        return new ScopedModuleFactory(contextProvider, eventBusProvider, schedulerProvider, cacheProvider);
    }

    public static CustomRendererFactory create(final Context context, final PlayerEventSource eventBus, final IndexedListener scheduler, final ExoPlayerConfig cacheConfig) {
        return new CustomRendererFactory(context, eventBus, scheduler, cacheConfig);
    }
}
