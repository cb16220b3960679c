/*
 * Dagger factory that returns a new attribute parser on each get. It works through a single
 * factory instance, created on first use of its holder class.
 */
package com.bitmovin.player.core.util;

import dagger.internal.Factory;

public final class HandleProvider implements Factory {

    public abstract static class HandleProviderHolder {

        static final HandleProvider INSTANCE = new HandleProvider();
    }

    public static HandleProvider getInstance() {
        return HandleProviderHolder.INSTANCE;
    }

    public static AttributeParser newHandle() {
        return new AttributeParser();
    }

    @Override
    public AttributeParser get() {
        return newHandle();
    }
}
