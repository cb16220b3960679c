/*
 * Callback that receives a managed source, a seek offset and an HLS flag.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.source2.ManagedSource;

public interface SeekListener {

    void onSeek(ManagedSource managedSource, double seekOffset, boolean fromHls);
}
