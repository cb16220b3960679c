/*
 * Builds an ExoErrorMapper around an ErrorFactory. get() reads the single stored holder, casts its
 * value to ErrorFactory and passes it to the static create, which returns a new mapper on every
 * call.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.deficiency.ErrorFactory;

public final class ExoErrorMapperFactory implements tf.c_2 {
    public static ExoErrorMapperFactory create(tf.f_2 lazy) {
        return new ExoErrorMapperFactory(lazy);
    }

    public static ExoErrorMapper create(ErrorFactory errorFactory) {
        return new ExoErrorMapper(errorFactory);
    }

    @Override
    public ExoErrorMapper get() {
        return create((ErrorFactory) this.errorFactory.get());
    }

    private final tf.f_2 errorFactory;

    private ExoErrorMapperFactory(tf.f_2 errorFactory) {
        this.errorFactory = errorFactory;
    }
}
