/*
 * Changes two behaviours of its parent class. Load errors that ThrowableUtils.hasNoSpaceCause
 * flags are retried with the error count reset, and stream keys are always reported as an empty
 * list. All constructor arguments and every other error case go unchanged to the parent.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.media3.exoplayer.source.A0_2;
import com.bitmovin.media3.exoplayer.source.P;
import com.bitmovin.media3.exoplayer.upstream.F_2;
import com.bitmovin.media3.exoplayer.upstream.J_2;
import com.bitmovin.player.core.deficiency.ThrowableUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class RetryingLoadErrorPolicy extends A0_2 {
    public RetryingLoadErrorPolicy(com.bitmovin.media3.datasource.o_2 manifestDataSourceFactory, com.bitmovin.media3.datasource.h_2 mediaTransferListener, com.bitmovin.media3.datasource.J_2 manifestParserFactory, com.bitmovin.media3.common.v_2 streamKeys, long minLoadableRetryCount, com.bitmovin.media3.exoplayer.upstream.D_2 manifestCallback,
                                   P initialDelayMs, boolean eventBuilder, t7.c_2 eventListener) {
        super(manifestDataSourceFactory, mediaTransferListener, manifestParserFactory, streamKeys, minLoadableRetryCount, manifestCallback, initialDelayMs, eventBuilder, eventListener);
    }

    @Override
    public F_2 onLoadError(A0_2.a_2 loadErrorInfo, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {

        // Returning RETRY_RESET_ERROR_COUNT means these errors never add to the count passed on
        // later attempts. Any other exception takes the parent's decision.
        if (ThrowableUtils.hasNoSpaceCause(exception)) {
            return J_2.RETRY_RESET_ERROR_COUNT;
        } else {
            return super.onLoadError(loadErrorInfo, elapsedRealtimeMs, loadDurationMs, exception, errorCount);
        }
    }

    @Override
    public List getStreamKeys(List list) {
        // The input list is ignored and the shared immutable empty list is returned, so callers
        // must not add to the result.
        List empty = Collections.EMPTY_LIST;
        return empty;
    }
}
