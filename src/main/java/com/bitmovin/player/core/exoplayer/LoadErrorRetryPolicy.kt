/*
 * Decides how failed media loads are retried and whether a failure may fall back, using the
 * player's network and tweaks configuration. With LinearIncreasingBackoffRetry every retry
 * decision defers to the Media3 default policy. With Retry or Custom, the retry-count floor is
 * lifted and only the configured delays end retrying, since a C.TIME_UNSET delay makes the error
 * fatal. Fallback eligibility comes from a status-code list, a callback or the default.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.RetryHttpRequestConfig
import com.bitmovin.player.core.util.TimeUnits
import java.io.IOException

/**
 * The -1 tells the superclass to choose its own default minimum retry count for each data type.
 */
internal class LoadErrorRetryPolicy(
    playerConfig: PlayerConfig,
) : DefaultLoadErrorHandlingPolicy(-1) {

    private val loadErrorFallbackConfig = playerConfig.tweaksConfig.loadErrorFallbackConfig
    private val retryHttpRequestConfig = playerConfig.networkConfig.retryHttpRequestConfig

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        // Int.MAX_VALUE means no error count is ever low enough to force a fatal error by count
        // alone, so retrying stops only when getRetryDelayMsFor returns C.TIME_UNSET.
        return when (retryHttpRequestConfig) {
            RetryHttpRequestConfig.LinearIncreasingBackoffRetry -> super.getMinimumLoadableRetryCount(dataType)
            is RetryHttpRequestConfig.Retry, is RetryHttpRequestConfig.Custom -> Int.MAX_VALUE
        }
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return when (retryHttpRequestConfig) {
            RetryHttpRequestConfig.LinearIncreasingBackoffRetry -> super.getRetryDelayMsFor(loadErrorInfo)
            is RetryHttpRequestConfig.Retry -> {
                // errorCount is 1 on the first failure, which reads index 0. With retryTimeouts
                // [1.0, 2.5], the second failure waits 2.5 s, and the third gets null, so no
                // further retry happens.
                val delay = retryHttpRequestConfig.retryTimeouts.getOrNull(loadErrorInfo.errorCount - 1)
                // Negative delays are clamped to zero, which gives an immediate retry rather than
                // an invalid delay.
                delay?.let { TimeUnits.secondsFromDouble(it.coerceAtLeast(0.0)) }
                    ?: C.TIME_UNSET
            }
            is RetryHttpRequestConfig.Custom -> {
                // The callback receives the error count, the request type, a rebuilt HttpRequest
                // and the exception; if it returns null, retrying ends.
                val delay = retryHttpRequestConfig.retryTimeoutCallback.getTimeout(
                    RetryHttpRequestConfig.Custom.RetryContext(
                        loadErrorInfo.errorCount,
                        LoadErrorUtils.getRequestType(loadErrorInfo),
                        LoadErrorUtils.toHttpRequest(loadErrorInfo),
                        loadErrorInfo.exception,
                    ),
                )
                delay?.let { TimeUnits.secondsFromDouble(it.coerceAtLeast(0.0)) }
                    ?: C.TIME_UNSET
            }
        }
    }

    override fun onLoadTaskConcluded(loadTaskId: Long) {
        // no-op
    }

    override fun isEligibleForFallback(exception: IOException): Boolean {
        return when (loadErrorFallbackConfig) {
            is LoadErrorFallbackConfig.HttpStatusCode -> {
                LoadErrorUtils.isStatusCodeFallbackEligible(
                    exception = exception,
                    statusCodes = loadErrorFallbackConfig.statusCodes,
                )
            }
            is LoadErrorFallbackConfig.Custom -> loadErrorFallbackConfig.callback(exception)
            // Without a fallback config, the Media3 default eligibility applies.
            null -> super.isEligibleForFallback(exception)
        }
    }
}
