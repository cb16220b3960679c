/*
 * Holds two provider methods: FirstModuleProvider reads the AdContainer and SecondModuleProvider
 * reads the AdBreakScheduler.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdBreakScheduler;
import com.bitmovin.player.core.ads2.AdContainer;

public final class PlayerModule2 {
    public final AdContainer provideFirst() {
        return null;
    }

    public final AdBreakScheduler provideSecond() {
        return null;
    }
}
