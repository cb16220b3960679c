/*
 * Collects the platform and app facts exposed through CacheKey: fixed platform, SDK and licensing
 * values, buffer sizes, the detected cross-platform integration and a user agent. Values tied to
 * the player config or context are read on each access through getters. The integration and
 * userAgent values are computed once, at construction.
 */
package com.bitmovin.player.core.source2

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.framework.FlutterDetector
import com.bitmovin.player.core.framework.ReactNativeDetector

internal class PlayerEnvironment(
    private val context: Context,
    override val playerConfig: PlayerConfig,
) : CacheKey {
    override val platform: String = "android"
    /**
     * Assigned once in init. The first detector that matches wins, so React Native checks come
     * before Flutter, and a dedicated player view or plugin is checked before a generic one. Null
     * means no detector matched.
     */
    override val integration: String?
    override var playlistOptions: PlaylistOptions = PlaylistOptions()
    /**
     * Device type, a colon, then the platform version, evaluated during construction.
     */
    override val userAgent: String =
        "${detectDeviceType()}:${EnvironmentUtil.getPlatformVersion()}"
    override val minTimeShiftBufferDepth: Double
        get() = playerConfig.liveConfig.minTimeShiftBufferDepth
    /**
     * In milliseconds, whereas bufferDuration is in seconds.
     */
    private val bufferLengthMs = 40_000
    override val bufferLength: Int
        get() = bufferLengthMs
    private val bufferDurationSeconds = 10.0
    override val bufferDuration: Double
        get() = bufferDurationSeconds
    override val packageName: String
        get() {
            return context.applicationContext.packageName
        }
    override val sdkVersion: String
        get() {
            return "3.139.0"
        }
    override val licenseUrl: String = "https://licensing.player.example/licensing"
    override val licenseCheckInterval: Double = 30.0

    init {
        integration = when {
            ReactNativeDetector.hasRnPlayerView() -> "react-native-bitmovin"
            ReactNativeDetector.hasReactRootView() -> "react-native-other"
            FlutterDetector.hasPlayerPlugin() -> "flutter-bitmovin"
            FlutterDetector.hasFlutterView() -> "flutter-other"
            else -> null
        }
    }

    fun detectDeviceType(): String {
        return when {
            // The system-feature check runs before the UI mode lookup, so a device with that
            // feature reports "firetv" whatever its UI mode.
            context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") -> "firetv"
            else -> {
                // A missing service, or one that is not a UiModeManager, gives null and falls
                // through to "generic".
                when ((context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType) {
                    Configuration.UI_MODE_TYPE_TELEVISION -> "tv"
                    Configuration.UI_MODE_TYPE_CAR -> "car"
                    Configuration.UI_MODE_TYPE_WATCH -> "watch"
                    else -> "generic"
                }
            }
        }
    }
}
