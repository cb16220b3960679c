/*
 * Declares the operations on one item of offline content: processing options, reading its options,
 * source config and used storage, deleting all data, suspending, resuming and releasing.
 */
package com.bitmovin.player.core.offline3;

import Ni.Q;

import com.bitmovin.player.api.deficiency.exception.NoConnectionException;
import com.bitmovin.player.api.offline.OfflineSourceConfig;
import com.bitmovin.player.api.offline.options.OfflineContentOptions;

public interface OfflineContentHandle {

    /**
     * May throw NoConnectionException, which callers must be ready to handle.
     */
    void process(OfflineContentOptions offlineContentOptions) throws NoConnectionException;

    Q getOptions();

    OfflineSourceConfig getOfflineSourceConfig();

    long getUsedStorage();

    void deleteAll();

    void suspend();

    void resume();

    void release();
}
