/*
 * Extends the DASH media source so that clock synchronisation can come from an external
 * UtcTimestampProvider instead of the manifest's own timing elements. UtcInjectingFactory holds
 * the extra settings and builds instances. The source creates EmsgMediaPeriod periods and installs
 * a manifest callback that retries no-space load errors. It may rewrite each loaded manifest to
 * carry an injection timing element, which resolveUtcTimingElement then answers with the
 * provider's timestamp. Timelines sent to the parent are wrapped in AdjustableWindowSourceInfo,
 * whose start position adjustment follows the utcInjectionEnabled flag given at construction.
 */
package com.bitmovin.player.core.dash;

import app.dispatch5.f0_2;

import com.bitmovin.media3.common.Q;
import com.bitmovin.media3.common.S0_2;
import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.media3.exoplayer.dash.DashMediaSource$Factory;
import com.bitmovin.media3.exoplayer.dash.l_2;
import com.bitmovin.media3.exoplayer.dash.manifest.q_2;
import com.bitmovin.media3.exoplayer.drm.t_2;
import com.bitmovin.media3.exoplayer.drm.x_2;
import com.bitmovin.media3.exoplayer.offline.B;
import com.bitmovin.media3.exoplayer.source.F_2;
import com.bitmovin.media3.exoplayer.source.H_2;
import com.bitmovin.media3.exoplayer.source.P;
import com.bitmovin.media3.exoplayer.source.m_2;
import com.bitmovin.media3.exoplayer.upstream.D_2;
import com.bitmovin.media3.exoplayer.upstream.J_2;
import com.bitmovin.media3.exoplayer.upstream.M_2;
import com.bitmovin.media3.exoplayer.upstream.N_2;
import com.bitmovin.media3.exoplayer.upstream.k_2;
import com.bitmovin.player.core.deficiency.ThrowableUtils;
import com.bitmovin.player.core.network2.ResultCapturingLoadTask;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class UtcInjectingDashMediaSource extends l_2 {
    /**
     * Set only by the constructor; refreshSourceInfo uses it to decide whether the parent's
     * default start position adjustment applies.
     */
    private boolean utcInjectionEnabled;
    /**
     * Null until set; while it is null, manifests are not rewritten and every timing element goes
     * to the parent resolver.
     */
    private UtcTimestampProvider utcTimestampProvider;

    /**
     * Supplies the timestamp used to resolve UTC timing, and a flag that chooses between resolving
     * every element with it and resolving only injected ones.
     */
    public interface UtcTimestampProvider {
        long getUtcTimestamp();

        boolean isUtcInjectionEnabled();
    }

    /**
     * Timeline copy whose default start position logic can bypass the parent's adjustment.
     */
    public class AdjustableWindowSourceInfo extends com.bitmovin.media3.exoplayer.dash.i_2 {
        /**
         * Starts true, so a new instance behaves like the parent until refreshSourceInfo sets the
         * flag.
         */
        private boolean adjustmentEnabled = true;

        /**
         * The live configuration is forwarded only for dynamic manifests; static ones pass null.
         */
        public AdjustableWindowSourceInfo(long presentationStartTimeMs, long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, int firstPeriodId, long offsetInFirstPeriodUs, long windowDurationUs, long windowDefaultStartPositionUs, com.bitmovin.media3.exoplayer.dash.manifest.c_2 manifest, Q mediaItem) {
            super(presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs, firstPeriodId, offsetInFirstPeriodUs, windowDurationUs, windowDefaultStartPositionUs, manifest, mediaItem, manifest.dynamic ? mediaItem.liveConfiguration : null);
        }

        /**
         * Copy constructor that refreshSourceInfo uses to wrap a parent timeline field by field.
         */
        public AdjustableWindowSourceInfo(com.bitmovin.media3.exoplayer.dash.i_2 sourceInfo) {
            this(sourceInfo.presentationStartTimeMs, sourceInfo.windowStartTimeMs, sourceInfo.elapsedRealtimeEpochOffsetMs, sourceInfo.firstPeriodId, sourceInfo.offsetInFirstPeriodUs, sourceInfo.windowDurationUs, sourceInfo.windowDefaultStartPositionUs, sourceInfo.manifest, sourceInfo.mediaItem);
        }

        public void setAdjustmentEnabled(boolean adjustmentEnabled) {
            this.adjustmentEnabled = adjustmentEnabled;
        }

        /**
         * With adjustment off, a positive offset on a dynamic manifest is added to the stored
         * default position, and a result past the window end returns Long.MIN_VALUE + 1 instead of
         * a position. For example, a default of 10,000,000 us plus an offset of 3,000,000 us gives
         * 13,000,000 us, which exceeds a 12,000,000 us window. Static manifests and non-positive
         * offsets return the stored default unchanged.
         */
        @Override
        public long getAdjustedWindowDefaultStartPositionUs(long offsetUs) {
            if (this.adjustmentEnabled) {
                return super.getAdjustedWindowDefaultStartPositionUs(offsetUs);
            }
            long windowDefaultStartPositionUs = this.windowDefaultStartPositionUs;
            if (this.manifest.dynamic && offsetUs > 0L) {
                windowDefaultStartPositionUs += offsetUs;
                if (windowDefaultStartPositionUs > this.windowDurationUs) {
                    return -9223372036854775807L;
                }
            }
            return windowDefaultStartPositionUs;
        }
    }

    /**
     * Remembers the extra settings and applies them to each source it creates.
     */
    public static final class UtcInjectingFactory extends DashMediaSource$Factory {
        private com.bitmovin.media3.exoplayer.dash.a_2 baseUrlExclusionList;
        private int livePresentationDelayMs;
        private boolean utcInjectionEnabled;
        private UtcTimestampProvider utcTimestampProvider;

        /**
         * Defaults are injection enabled, 5000 for the value that becomes the notify interval, and
         * no exclusion list override.
         */
        public UtcInjectingFactory(com.bitmovin.media3.exoplayer.dash.b_2 chunkSourceFactory, com.bitmovin.media3.datasource.h_2 manifestDataSourceFactory) {
            super(chunkSourceFactory, manifestDataSourceFactory);
            this.utcInjectionEnabled = true;
            this.livePresentationDelayMs = 5000;
            this.baseUrlExclusionList = null;
        }

        @Override
        public l_2 createMediaSource(Q mediaItem) {
            // Items without a local configuration throw NullPointerException here, before any
            // parser work.
            Objects.requireNonNull(mediaItem.localConfiguration);
            M_2 manifestParser = this.manifestParser;
            // Falls back to a newly constructed parser when the factory has none.
            if (manifestParser == null) {
                manifestParser = new com.bitmovin.media3.exoplayer.dash.manifest.d_2();
            }
            List<StreamKey> list = mediaItem.localConfiguration.streamKeys;
            // When stream keys are present, the parser is wrapped together with those keys; an
            // empty key list keeps the plain parser.
            if (!list.isEmpty()) {
                manifestParser = new B(manifestParser, list);
            }
            com.bitmovin.media3.exoplayer.upstream.i_2 cmcdConfigurationFactory = this.cmcdConfigurationFactory;
            // The CMCD configuration stays null when no factory is set.
            k_2 cmcdConfiguration = cmcdConfigurationFactory == null ? null : ((androidx.compose.ui.text.h_2) cmcdConfigurationFactory).createCmcdConfiguration(mediaItem);
            // A null manifest is passed, so the source starts without a preloaded manifest;
            // livePresentationDelayMs is passed in the notify-interval position.
            UtcInjectingDashMediaSource utcInjectingDashMediaSource = new UtcInjectingDashMediaSource(mediaItem, null, this.manifestDataSourceFactory, manifestParser, this.chunkSourceFactory, this.compositeSequenceableLoaderFactory, cmcdConfiguration, this.drmSessionManagerProvider.get(mediaItem), this.loadErrorHandlingPolicy, this.fallbackTargetLiveOffsetMs, this.livePresentationDelayMs, this.utcInjectionEnabled, this.minLiveStartPositionUs);
            // Set after construction; a null provider leaves injection inactive.
            utcInjectingDashMediaSource.setUtcTimestampProvider(this.utcTimestampProvider);
            com.bitmovin.media3.exoplayer.dash.a_2 baseUrlExclusionList = this.baseUrlExclusionList;
            // Only a configured list replaces the one the parent set up.
            if (baseUrlExclusionList != null) {
                UtcInjectingDashMediaSource.setBaseUrlExclusionList(utcInjectingDashMediaSource, baseUrlExclusionList);
            }
            return utcInjectingDashMediaSource;
        }

        public void setBaseUrlExclusionList(com.bitmovin.media3.exoplayer.dash.a_2 baseUrlExclusionList) {
            this.baseUrlExclusionList = baseUrlExclusionList;
        }

        public void setLivePresentationDelayMs(int livePresentationDelayMs) {
            this.livePresentationDelayMs = livePresentationDelayMs;
        }

        public void setUtcInjectionEnabled(boolean utcInjectionEnabled) {
            this.utcInjectionEnabled = utcInjectionEnabled;
        }

        public void setUtcTimestampProvider(UtcTimestampProvider utcTimestampProvider) {
            this.utcTimestampProvider = utcTimestampProvider;
        }
    }

    /**
     * Manifest load callback that keeps retrying while a failure is caused by lack of space.
     */
    public class UtcAwareManifestCallback extends com.bitmovin.media3.exoplayer.dash.k_2 {
        public UtcAwareManifestCallback() {
            super(UtcInjectingDashMediaSource.this);
        }

        @Override
        public com.bitmovin.media3.exoplayer.upstream.F_2 onLoadError(N_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
            // No-space errors reset the error count instead of letting it grow; every other error
            // follows the parent policy.
            return ThrowableUtils.hasNoSpaceCause(error) ? J_2.RETRY_RESET_ERROR_COUNT : super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
        }

        @Override
        public com.bitmovin.media3.exoplayer.upstream.F_2 onLoadError(com.bitmovin.media3.exoplayer.upstream.H_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
            // The generic overload casts to the manifest loadable type and delegates, so both
            // entry points share the same rule.
            return onLoadError((N_2) loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
        }
    }

    // Adds the injection UTC timing element to the loaded manifest so that its resolution uses the provided timestamp.
    private N_2 injectUtcTiming(N_2 loadable) {
        // A rewrite happens only when a provider exists, its injection flag is off and the load
        // produced a result; in every other case the original loadable is returned as is.
        UtcTimestampProvider utcTimestampProvider = this.utcTimestampProvider;
        if (utcTimestampProvider != null && !utcTimestampProvider.isUtcInjectionEnabled() && loadable.getResult() != null) {
            ResultCapturingLoadTask resultCapturingLoadTask = new ResultCapturingLoadTask(loadable);
            // The injected element carries an empty value; resolveUtcTimingElement later matches
            // only its scheme id.
            resultCapturingLoadTask.setResult(ManifestUtil.injectUtcTimingElement((com.bitmovin.media3.exoplayer.dash.manifest.c_2) resultCapturingLoadTask.getResult(), new q_2("bitmovin:utc:injection", "")));
            return resultCapturingLoadTask;
        }
        return loadable;
    }

    /**
     * The millisecond interval is converted with msToUs before it is stored in the parent field.
     */
    public void setDefaultNotifyManifestIntervalMs(int intervalMs) {
        this.DEFAULT_NOTIFY_MANIFEST_INTERVAL_US = f0_2.msToUs(intervalMs);
    }

    public void setUtcTimestampProvider(UtcTimestampProvider utcTimestampProvider) {
        this.utcTimestampProvider = utcTimestampProvider;
    }

    public UtcInjectingDashMediaSource(Q mediaItem, com.bitmovin.media3.exoplayer.dash.manifest.c_2 manifest, com.bitmovin.media3.datasource.h_2 manifestDataSourceFactory, M_2 manifestParser, com.bitmovin.media3.exoplayer.dash.b_2 chunkSourceFactory, m_2 compositeSequenceableLoaderFactory, k_2 cmcdConfiguration, x_2 drmSessionManager, D_2 loadErrorHandlingPolicy, long fallbackTargetLiveOffsetMs, int notifyManifestIntervalMs, boolean utcInjectionEnabled, long minLiveStartPositionUs) {
        super(mediaItem, manifest, manifestDataSourceFactory, manifestParser, chunkSourceFactory, compositeSequenceableLoaderFactory, cmcdConfiguration, drmSessionManager, loadErrorHandlingPolicy, fallbackTargetLiveOffsetMs, minLiveStartPositionUs);
        this.utcInjectionEnabled = utcInjectionEnabled;
        // Called from the constructor, so each instance applies its own interval.
        setDefaultNotifyManifestIntervalMs(notifyManifestIntervalMs);
    }

    @Override
    public F_2 createPeriod(H_2 periodId, com.bitmovin.media3.exoplayer.upstream.c_2 allocator, long startPositionUs) {
        // periodUid holds the absolute period id: a uid of 7 with firstPeriodId 5 gives index 2,
        // and the id passed on is 5 + 2 = 7 again.
        int periodIndex = ((Integer) periodId.periodUid).intValue() - this.firstPeriodId;
        P mediaSourceEventDispatcher = createEventDispatcher(periodId);
        com.bitmovin.media3.exoplayer.dash.f_2 mediaPeriod = new EmsgMediaPeriod(this.firstPeriodId + periodIndex, this.manifest, this.baseUrlExclusionList, periodIndex, this.chunkSourceFactory, this.mediaTransferListener, this.cmcdConfiguration, this.drmSessionManager, createDrmEventDispatcher(periodId), this.loadErrorHandlingPolicy, mediaSourceEventDispatcher, this.elapsedRealtimeOffsetMs, this.manifestLoadErrorThrower, allocator, this.compositeSequenceableLoaderFactory, this.playerEmsgCallback, getPlayerId());
        // The new period is registered under its id in the parent's map.
        this.periodsById.put(mediaPeriod.id, mediaPeriod);
        return mediaPeriod;
    }

    @Override
    public S0_2 getInitialTimeline() {
        // No timeline is offered before a manifest has loaded.
        return null;
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }

    @Override
    public void onManifestLoadCompleted(N_2 loadable, long elapsedRealtimeMs, long loadDurationMs) {
        // The loadable first passes through injectUtcTiming, so the parent sees the rewritten
        // manifest whenever injection applies.
        super.onManifestLoadCompleted(injectUtcTiming((N_2) loadable), elapsedRealtimeMs, loadDurationMs);
    }

    @Override
    public void refreshSourceInfo(S0_2 timeline) {
        // Only parent DASH timelines are wrapped; other timelines pass through unchanged.
        if (timeline instanceof com.bitmovin.media3.exoplayer.dash.i_2) {
            if (!(timeline instanceof AdjustableWindowSourceInfo)) {
                // A timeline is wrapped only once; an already wrapped one is reused and only its
                // flag is refreshed.
                timeline = new AdjustableWindowSourceInfo((com.bitmovin.media3.exoplayer.dash.i_2) timeline);
            }
            ((AdjustableWindowSourceInfo) timeline).setAdjustmentEnabled(this.utcInjectionEnabled);
            super.refreshSourceInfo(timeline);
            return;
        }
        super.refreshSourceInfo(timeline);
    }

    @Override
    public void resolveUtcTimingElement(q_2 utcTiming) {
        // With the flag on, every timing element resolves to the provider timestamp; with it off,
        // only the injection scheme does. Without a provider, or for any other scheme, the parent
        // resolves the element.
        UtcTimestampProvider utcTimestampProvider = this.utcTimestampProvider;
        if (utcTimestampProvider != null) {
            if (utcTimestampProvider.isUtcInjectionEnabled()) {
                onUtcTimestampResolved(this.utcTimestampProvider.getUtcTimestamp());
                return;
            } else if ("bitmovin:utc:injection".equals(utcTiming.schemeIdUri)) {
                onUtcTimestampResolved(this.utcTimestampProvider.getUtcTimestamp());
                return;
            }
        }
        super.resolveUtcTimingElement(utcTiming);
    }

    @Override
    public void startLoadingManifest() {
        // The parent's manifest callback is replaced once, and later reloads keep the same
        // instance.
        if (!(this.manifestCallback instanceof UtcAwareManifestCallback)) {
            this.manifestCallback = new UtcAwareManifestCallback();
        }
        super.startLoadingManifest();
    }

    /**
     * Static helper that lets the factory write the source's exclusion list field; it returns the
     * value assigned.
     */
    public static com.bitmovin.media3.exoplayer.dash.a_2 setBaseUrlExclusionList(UtcInjectingDashMediaSource utcInjectingDashMediaSource, com.bitmovin.media3.exoplayer.dash.a_2 baseUrlExclusionList) {
        return utcInjectingDashMediaSource.baseUrlExclusionList = baseUrlExclusionList;
    }
}
