/*
 * Bridges two listener interfaces onto one player event source: category errors are reported as ad
 * warnings through AdTagFetcherFactory, and completed HTTP requests with their metrics go to
 * DownloadEvents as download-finished notifications. It keeps no state beyond the shared emitter.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.deficiency.ErrorCategory;
import com.bitmovin.player.core.deficiency.ErrorCategoryListener;
import com.bitmovin.player.core.datasource.DownloadEvents;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.network2.MetricsHttpDataSource;
import com.bitmovin.player.core.network2.RequestMetrics;

public final class AdEventForwarder implements
        ErrorCategoryListener,
        MetricsHttpDataSource.RequestListener {

    /**
     * Public and final; set once in the constructor and used by both callbacks.
     */
    public final PlayerEventSource emitter;

    public AdEventForwarder(PlayerEventSource playerEventSource) {
        this.emitter = playerEventSource;
    }

    @Override
    public void onCategoryError(ErrorCategory errorCategory, String message) {
        AdTagFetcherFactory.reportAdWarning(
                this.emitter,
                errorCategory,
                message
        );
    }

    @Override
    public void onRequestCompleted(MetricsHttpDataSource metricsHttpDataSource, RequestMetrics requestMetrics) {
        DownloadEvents.notifyPlayerDownloadFinished(
                this.emitter,
                metricsHttpDataSource,
                requestMetrics
        );
    }
}
