/*
 * Builds a PlayerErrorEmitter from an ErrorFactory and a PlayerEventSource. Both are fetched from
 * the held providers on every get(), so each call returns a new emitter.
 */
package com.bitmovin.player.core.deficiency;

import com.bitmovin.player.core.events.PlayerEventSource;

public final class ErrorSenderFactory implements tf.c_2 {
    private final tf.f_2 reporterProvider;
    private final tf.f_2 sourceLoggerProvider;

    @Override
    public PlayerErrorEmitter get() {
        // Whatever the field names suggest, the first provider must yield an ErrorFactory and the
        // second a PlayerEventSource. Otherwise the casts throw ClassCastException.
        return create((ErrorFactory) this.reporterProvider.get(), (PlayerEventSource) this.sourceLoggerProvider.get());
    }

    public static ErrorSenderFactory create(tf.f_2 reporterProvider, tf.f_2 sourceLoggerProvider) {
        return new ErrorSenderFactory(reporterProvider, sourceLoggerProvider);
    }

    public static PlayerErrorEmitter create(ErrorFactory errorFactory, PlayerEventSource playerEventSource) {
        return new PlayerErrorEmitter(errorFactory, playerEventSource);
    }

    private ErrorSenderFactory(tf.f_2 reporterProvider, tf.f_2 sourceLoggerProvider) {
        this.reporterProvider = reporterProvider;
        this.sourceLoggerProvider = sourceLoggerProvider;
    }
}
