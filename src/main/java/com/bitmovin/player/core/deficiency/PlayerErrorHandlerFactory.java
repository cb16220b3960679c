/*
 * Builds a DeficiencyFactory around the DeficiencyMessageProvider that the held provider yields.
 * Each get() fetches the message provider again and returns a new factory.
 */
package com.bitmovin.player.core.deficiency;

public final class PlayerErrorHandlerFactory implements tf.c_2 {
    private final tf.f_2 provider;

    @Override
    public DeficiencyFactory get() {
        // The cast throws ClassCastException if the provider yields a type other than
        // DeficiencyMessageProvider.
        return create((DeficiencyMessageProvider) this.provider.get());
    }

    public static PlayerErrorHandlerFactory create(tf.f_2 provider) {
        return new PlayerErrorHandlerFactory(provider);
    }

    public static DeficiencyFactory create(DeficiencyMessageProvider deficiencyMessageProvider) {
        return new DeficiencyFactory(deficiencyMessageProvider);
    }

    private PlayerErrorHandlerFactory(tf.f_2 provider) {
        this.provider = provider;
    }
}
