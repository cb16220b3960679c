/*
 * A singleton with three accessors named for main, IO and default dispatchers, each returning the
 * c_2 given by a different JsonSerializers getter.
 */
package com.bitmovin.player.core.dispatch;

import Yk.c_2;

public final class DispatcherProvider2 {
    public static final DispatcherProvider2 INSTANCE = new DispatcherProvider2();

    private DispatcherProvider2() {
    }

    public final c_2 mainDispatcher() {
        return JsonSerializers.getJsonSimple();
    }

    public final c_2 ioDispatcher() {
        return JsonSerializers.getJsonMetadata();
    }

    public final c_2 defaultDispatcher() {
        return JsonSerializers.getJsonOffline();
    }
}
