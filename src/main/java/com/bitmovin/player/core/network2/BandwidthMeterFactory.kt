/*
 * Builds bandwidth meters and wraps each one in a ForwardingBandwidthMeter that gets the same
 * built meter as both its estimate source and its transfer listener. buildBandwidthMeter sets up a
 * DefaultBandwidthMeter.Builder and falls back to fixed values when inputs are negative or
 * missing. buildExperimentalBandwidthMeter puts together an s7.e_2 builder from an s7.i_2 instance
 * and an s7.d_2 estimator, whose statistic comes from buildBandwidthStatistic. Builders and
 * statistic constructors are parameters with defaults, so callers can supply their own.
 */
package com.bitmovin.player.core.network2

import android.content.Context
import com.bitmovin.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.bitmovin.player.api.BandwidthEstimationMode
import com.bitmovin.player.api.BandwidthMeterType
import s7.g_2
import s7.l_2

internal abstract class BandwidthMeterFactory {
    companion object {
        fun buildBandwidthMeter(
            context: Context,
            initialBitrateEstimate: Long?,
            chunkLoadLatencyThresholdMs: Int,
            builder: DefaultBandwidthMeter.Builder = DefaultBandwidthMeter.Builder(context)
        ): ForwardingBandwidthMeter {
            // A negative threshold counts as unset, so -1 falls back to 2000 on the next line,
            // while 0 or 500 are kept as given.
            val chunkLoadLatencyThresholdMsValue = if (chunkLoadLatencyThresholdMs < 0) null else chunkLoadLatencyThresholdMs

            builder.c = chunkLoadLatencyThresholdMsValue ?: 2000
            // A null or negative estimate becomes 1_000_000; for example, -5 gives 1_000_000 and
            // 800_000 is passed through unchanged.
            builder.setInitialBitrateEstimate(initialBitrateEstimate?.takeIf { it >= 0 } ?: 1_000_000L)
            builder.e = false

            return builder.build().let {
                ForwardingBandwidthMeter(it, it)
            }
        }

        fun buildExperimentalBandwidthMeter(
            context: Context,
            initialBitrateEstimate: Long?,
            config: BandwidthMeterType.Experimental,
            bandwidthMeterBuilder: s7.e_2 = s7.e_2(context),
            bandwidthEstimatorBuilder: s7.c_2 = s7.c_2()
        ): ForwardingBandwidthMeter {
            val startupBandwidthEstimator = s7.i_2()
            bandwidthMeterBuilder.c = startupBandwidthEstimator
            val bandwidthStatistic = buildBandwidthStatistic(config)
            bandwidthEstimatorBuilder.a = bandwidthStatistic
            bandwidthEstimatorBuilder.setMinBytesTransferred(config.minBytesTransferred)
            val bandwidthEstimator = s7.d_2(bandwidthEstimatorBuilder)
            bandwidthMeterBuilder.d = bandwidthEstimator

            // Unlike buildBandwidthMeter, there is no default and no negative check here: null
            // leaves the builder's own setting and any other value is passed as given.
            initialBitrateEstimate?.let { bandwidthMeterBuilder.setInitialBitrateEstimate(it) }

            return bandwidthMeterBuilder.build().apply {
                bitmovinAllTransfersAreAtFullNetworkSpeedFromFirstByte = config.usePreloadHintsForBandwidthEstimation
            }.let {
                ForwardingBandwidthMeter(it, it)
            }
        }

        fun buildBandwidthStatistic(
            config: BandwidthMeterType.Experimental,
            exponentialWeightedAverageStatisticBuilder: (Double) -> s7.b_2 = ::g_2,
            slidingPercentileBandwidthStatisticBuilder: (Int, Double) -> s7.b_2 = ::l_2,
        ): s7.b_2 {
            // The statistic depends only on the estimation mode: smoothingFactor goes to the first
            // builder, and maxSampleCount with percentile go to the second.
            return when (val bandwidthEstimationMode = config.bandwidthEstimationMode) {
                is BandwidthEstimationMode.ExponentialWeightedAverage -> exponentialWeightedAverageStatisticBuilder(
                    bandwidthEstimationMode.smoothingFactor
                )

                is BandwidthEstimationMode.SlidingPercentile -> slidingPercentileBandwidthStatisticBuilder(
                    bandwidthEstimationMode.maxSampleCount,
                    bandwidthEstimationMode.percentile
                )
            }
        }
    }
}
