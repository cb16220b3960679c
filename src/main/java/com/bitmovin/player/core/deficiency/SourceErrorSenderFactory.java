/*
 * Builds a SourceErrorEmitter from an ErrorFactory and an EventSource, fetched from the two held
 * providers on each get(). Every call therefore returns a new emitter.
 */
package com.bitmovin.player.core.deficiency;

import com.bitmovin.player.core.events.EventSource;

public final class SourceErrorSenderFactory implements tf.c_2 {
    private final tf.f_2 reporterProvider;
    private final tf.f_2 warningLoggerProvider;

    @Override
    public SourceErrorEmitter get() {
        // Whatever the field names suggest, the first provider must yield an ErrorFactory and the
        // second an EventSource. Otherwise the casts throw ClassCastException.
        return create((ErrorFactory) this.reporterProvider.get(), (EventSource) this.warningLoggerProvider.get());
    }

    public static SourceErrorSenderFactory create(tf.f_2 reporterProvider, tf.f_2 warningLoggerProvider) {
        return new SourceErrorSenderFactory(reporterProvider, warningLoggerProvider);
    }

    public static SourceErrorEmitter create(ErrorFactory errorFactory, EventSource eventSource) {
        return new SourceErrorEmitter(errorFactory, eventSource);
    }

    private SourceErrorSenderFactory(tf.f_2 reporterProvider, tf.f_2 warningLoggerProvider) {
        this.reporterProvider = reporterProvider;
        this.warningLoggerProvider = warningLoggerProvider;
    }
}
