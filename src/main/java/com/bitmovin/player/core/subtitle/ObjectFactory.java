/*
 * Stateless factory whose shared instance is created on the first getInstance() call, when the
 * holder class is initialised. Every get() or newInstance() call returns a new
 * SubtitleParserFactoryWrapper rather than a cached one.
 */
package com.bitmovin.player.core.subtitle;

import tf.c_2;

public final class ObjectFactory implements c_2 {
    public static ObjectFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SubtitleParserFactoryWrapper newInstance() {
        return new SubtitleParserFactoryWrapper();
    }

    @Override
    public SubtitleParserFactoryWrapper get() {
        return newInstance();
    }

    public abstract static class InstanceHolder {
        static final ObjectFactory INSTANCE = new ObjectFactory();
    }
}
