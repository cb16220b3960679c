/*
 * Builds DRM license callbacks and runs one-off offline license operations with them.
 * fetchLicense, releaseLicenseWithConfig and renewLicenseWithConfig each turn a DrmConfig into a
 * new OfflineLicenseHelper through createLicenseSession and run a single operation inside the
 * imported use helper. createDrmCallback maps the config type to an HTTP request type, stacks the
 * data source factories, applies the non-null headers and installs any prepare callbacks as a key
 * transformer. queryLicenseDuration skips that chain and uses a plain HttpMediaDrmCallback over a
 * user-agent data source.
 */
package com.bitmovin.player.core.drm3

import android.util.Pair

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.media3.exoplayer.drm.HttpMediaDrmCallback
import com.bitmovin.media3.exoplayer.drm.OfflineLicenseHelper
import com.bitmovin.player.api.DEFAULT_PLAYER_CONFIG
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.PrepareLicenseCallback
import com.bitmovin.player.api.drm.PrepareMessageCallback
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.NetworkEngine
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.deficiency.ErrorCategoryListener
import com.bitmovin.player.core.deficiency.SourceWarningListener
import com.bitmovin.player.core.deficiency.toPlayerAdapter
import com.bitmovin.player.core.drm4.BitmovinDrmSessionManager
import com.bitmovin.player.core.drm4.CustomDrmCallback
import com.bitmovin.player.core.network2.PreprocessingHttpDataSourceFactory
import com.bitmovin.player.core.network2.RequestTypeDataSource.RequestListener
import com.bitmovin.player.core.network2.RequestTypeDataSourceFactory
import com.bitmovin.player.core.network2.createDataSourceFactory
import com.bitmovin.player.core.network2.createUserAgentFactory
import com.bitmovin.player.core.util.use

fun fetchLicense(
    format: Format?,
    drmConfig: DrmConfig,
    userAgent: String,
    warningCallback: SourceWarningListener,
): ByteArray? {
    // Only formats that carry Widevine scheme data are downloaded; a format whose DrmInitData
    // holds only PlayReady data returns null before any session is built.
    if (format == null || format.drmInitData?.findWidevineSchemeData() == null) {
        return null
    }

    // A new helper is built for each call, so no session state is kept between fetch, release and
    // renew.
    return drmConfig.createLicenseSession(
        userAgent = userAgent,
        warningCallback = warningCallback,
    ).use { downloadLicense(format) }
}

fun releaseLicenseWithConfig(
    drmId: ByteArray,
    drmConfig: DrmConfig,
    userAgent: String,
    warningCallback: SourceWarningListener,
) {
    drmConfig.createLicenseSession(
        userAgent = userAgent,
        warningCallback = warningCallback,
    ).use { releaseLicense(drmId) }
}

fun renewLicenseWithConfig(
    drmId: ByteArray,
    drmConfig: DrmConfig,
    userAgent: String,
    warningCallback: SourceWarningListener,
) {
    drmConfig.createLicenseSession(
        userAgent = userAgent,
        warningCallback = warningCallback,
    ).use { renewLicense(drmId) }
}

/**
 * Scans the scheme data in order and returns the first entry matching the Widevine UUID, or null
 * when none match.
 */
private fun DrmInitData.findWidevineSchemeData(): DrmInitData.SchemeData? {
    for (index in 0 until schemeDataCount) {
        val schemeData = get(index)
        if (schemeData.matches(C.WIDEVINE_UUID)) {
            return schemeData
        }
    }
    return null
}

private fun DrmConfig.createLicenseSession(
    userAgent: String,
    warningCallback: SourceWarningListener,
): OfflineLicenseHelper {
    // Builds the callback without a player: no request listener, the default player config and an
    // HttpURLConnection network engine.
    val drmCallback = createDrmCallback(
        drmConfig = this,
        userAgent = userAgent,
        requestListener = null,
        playerConfig = DEFAULT_PLAYER_CONFIG,
        warningCallback = warningCallback.toPlayerAdapter(),
        networkEngine = NetworkEngine.HttpURLConnection(),
    )
    // The config's uuid selects the platform MediaDrm scheme, and the event dispatcher is passed
    // in with no listeners added.
    return DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
        .build(drmCallback)
        .let { OfflineLicenseHelper(it, DrmSessionEventListener.EventDispatcher()) }
}

fun createDrmCallback(
    drmConfig: DrmConfig,
    userAgent: String,
    requestListener: RequestListener?,
    playerConfig: PlayerConfig,
    warningCallback: ErrorCategoryListener,
    networkEngine: NetworkEngine,
): HttpMediaDrmCallback {
    // ClearKey fails with an IllegalStateException from error(), and any other unknown config
    // throws UnsupportedDrmException, so only Widevine, Nagra Connect and PlayReady configs get
    // past this point.
    val requestType = when (drmConfig) {
        is WidevineConfig -> HttpRequestType.DrmLicenseWidevine
        is ClearKeyConfig -> error("Unexpected networking setup for ClearKey requested.")
        is NagraConnectConfig -> HttpRequestType.DrmLicenseNagraConnect
        is PlayReadyConfig -> HttpRequestType.DrmLicensePlayReady
        else -> throw UnsupportedDrmException("Unsupported DRM config: $drmConfig")
    }

    // Only a PlayReady config with a non-null licenseUrl sets callTwiceOnResponse to true; every
    // other case passes false.
    val reusedSessionAllowed = drmConfig is PlayReadyConfig && drmConfig.licenseUrl != null
    val drmCallback = createLicenseCallback(
        requestType = requestType,
        licenseUrl = drmConfig.licenseUrl,
        userAgent = userAgent,
        requestListener = requestListener,
        playerConfig = playerConfig,
        warningCallback = warningCallback,
        reusedSessionAllowed = reusedSessionAllowed,
        networkEngine = networkEngine,
    )

    // Apply custom HTTP headers, but do not allow `null` keys or values.
    drmCallback.applyHttpHeaders(
        drmConfig = drmConfig,
        warningCallback = warningCallback,
    )

    // The three branches make the same call but stay separate because each config type declares
    // its own prepare callback properties.
    when (drmConfig) {
        is WidevineConfig ->
            drmCallback.setupPrepareCallbacks(
                drmConfig.prepareLicenseCallback,
                drmConfig.prepareMessageCallback,
            )
        is NagraConnectConfig ->
            drmCallback.setupPrepareCallbacks(
                drmConfig.prepareLicenseCallback,
                drmConfig.prepareMessageCallback,
            )
        is PlayReadyConfig ->
            drmCallback.setupPrepareCallbacks(
                drmConfig.prepareLicenseCallback,
                drmConfig.prepareMessageCallback,
            )
        else -> Unit
    }

    return drmCallback
}

private fun HttpMediaDrmCallback.applyHttpHeaders(
    drmConfig: DrmConfig,
    warningCallback: ErrorCategoryListener,
) {
    // A null header map is treated as empty, so nothing is applied and no warning is raised.
    val httpHeaders = drmConfig.httpHeaders ?: emptyMap()

    // For headers {"A" to "1", null to "2", "B" to null} only "A" is kept, and the warning reports
    // 2 headers with filtered keys [null, B].
    val nonNullHttpHeaders = httpHeaders
        .filterKeys { key -> key != null }
        .filterValues { value -> value != null }
    if (nonNullHttpHeaders.size != httpHeaders.size) {
        warningCallback.onCategoryError(
            ErrorCategory.General,
            "There are ${httpHeaders.size - nonNullHttpHeaders.size} DRM HTTP header with `null` key or value. " +
                "Filtered header key values: ${httpHeaders.keys - nonNullHttpHeaders.keys}",
        )
    }

    // Filtering first means the String casts in applyKeyRequestProperties never see a null key or
    // value.
    applyKeyRequestProperties(nonNullHttpHeaders)
}

private fun createLicenseCallback(
    requestType: HttpRequestType,
    licenseUrl: String?,
    userAgent: String,
    requestListener: RequestListener?,
    playerConfig: PlayerConfig,
    warningCallback: ErrorCategoryListener,
    reusedSessionAllowed: Boolean,
    networkEngine: NetworkEngine,
): CustomDrmCallback {
    // Factories are stacked inside out: the non-progressive base factory, then the layer that tags
    // requests with requestType and reports to requestListener, then the preprocessing layer that
    // takes the user agent, player config and error listener.
    val exoplayerDataSourceFactory = createDataSourceFactory(networkEngine = networkEngine, isForProgressiveSource = false)
    val requestTypeDataSourceFactory = RequestTypeDataSourceFactory(
        httpRequestType = requestType,
        exoplayerDataSourceFactory = exoplayerDataSourceFactory,
        requestListener = requestListener,
    )

    return PreprocessingHttpDataSourceFactory(
        userAgent = userAgent,
        httpRequestType = requestType,
        exoplayerDataSourceFactory = requestTypeDataSourceFactory,
        playerConfig = playerConfig,
        errorListener = warningCallback,
    ).let { preprocessingHttpDataSourceFactory ->
        CustomDrmCallback(
            defaultLicenseUrl = licenseUrl,
            callTwiceOnResponse = reusedSessionAllowed,
            exoplayerDataSourceFactory = preprocessingHttpDataSourceFactory,
        )
    }
}

/**
 * When both callbacks are null no transformer is installed and the expression yields null;
 * otherwise it yields the result of setKeyTransformer.
 */
private fun CustomDrmCallback.setupPrepareCallbacks(
    prepareLicenseCallback: PrepareLicenseCallback?,
    prepareMessageCallback: PrepareMessageCallback?,
) = if (prepareMessageCallback != null || prepareLicenseCallback != null) {
    setKeyTransformer(object : CustomDrmCallback.KeyTransformer {
        override fun transformRequest(data: ByteArray): ByteArray {
            // Each direction falls back to the untouched bytes when its callback is missing or
            // returns null, so one callback may be set without the other.
            return prepareMessageCallback?.prepareMessage(data) ?: data
        }

        override fun transformResponse(response: ByteArray): ByteArray {
            return prepareLicenseCallback?.prepareLicense(response) ?: response
        }
    })
} else {
    null
}

/**
 * Returns the remaining license and playback durations in seconds, as reported by
 * OfflineLicenseHelper for the given key set id.
 */
fun queryLicenseDuration(
    drmId: ByteArray,
    licenseUrl: String?,
    userAgent: String?,
): Pair<Long, Long> {
    val dataSourceFactory = createUserAgentFactory(userAgent = userAgent)
    // Passing false for forceDefaultLicenseUrl lets a URL carried in the key request override
    // licenseUrl, which is used only when the request has none.
    val drmCallback = HttpMediaDrmCallback(
        licenseUrl,
        false,
        dataSourceFactory,
    )

    return BitmovinDrmSessionManager.Builder()
        .setKeyRequestParameters(null)
        .build(drmCallback)
        .let { OfflineLicenseHelper(it, DrmSessionEventListener.EventDispatcher()) }
        .use {
            getLicenseDurationRemainingSec(drmId)
        }
}

/**
 * Every key and value is cast to String, so any non-String entry throws a ClassCastException
 * partway through, after earlier headers have already been set.
 */
private fun HttpMediaDrmCallback.applyKeyRequestProperties(httpHeaders: Map<*, *>): Unit =
    httpHeaders.forEach { (key, value) ->
        setKeyRequestProperty(key as String, value as String)
    }
