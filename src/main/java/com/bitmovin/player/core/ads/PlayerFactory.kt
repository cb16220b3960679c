/*
 * Builds a Player from a PlayerConfig, together with the helpers it uses. createPlayer resolves a
 * license key, chooses a dependency graph from casting and ads-SDK availability, builds it, and
 * hands the resulting component back to its own player. The forAds flag overrides both the license
 * lookup and the graph choice, so the ad player always gets the fixed key and the first graph.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.bitmovin.media3.common.C
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.core.exoplayer.createExoPlayerConfig
import com.bitmovin.player.core.ima.AdsSdkAvailability
import com.bitmovin.player.core.injection.PlayerComponent
import com.bitmovin.player.core.injection.PlayerComponentGraph
import com.bitmovin.player.core.injection.PlayerComponents
import com.bitmovin.player.core.injection.PlayerComponents2
import com.bitmovin.player.core.injection.PlayerComponents3
import com.bitmovin.player.core.injection.PlayerHost
import com.bitmovin.player.core.source2.LicenseKeyHolder
import com.bitmovin.player.core.source2.ManagedSource

internal fun TweaksConfig.getTracksDisabledInBackground(): Set<Int> = buildTracksDisabledInBackground()

/**
 * Example: with both background flags true the set holds C.TRACK_TYPE_AUDIO and
 * C.TRACK_TYPE_VIDEO; with both false it is empty.
 */
private fun TweaksConfig.buildTracksDisabledInBackground(): Set<Int> = buildSet {
    if (disableAudioTracksWhileInBackground) {
        add(C.TRACK_TYPE_AUDIO)
    }
    if (disableVideoTracksWhileInBackground) {
        add(C.TRACK_TYPE_VIDEO)
    }
}

/**
 * Every source must be a ManagedSource; any other implementation makes the cast throw
 * ClassCastException.
 */
internal fun PlaylistConfig.toInternalSources(): List<ManagedSource> = sources.map { it as ManagedSource }

/**
 * Any failure, such as the package not being found, is caught by runCatching and becomes null, as
 * does a missing meta-data bundle or key.
 */
internal fun Context.getLicenseKeyFromManifest(): String? = runCatching {
    // API 33 and above use the ApplicationInfoFlags overload; older levels use the int-flag
    // overload.
    if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getApplicationInfo(
            applicationContext.packageName,
            PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
        )
    } else {
        packageManager.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
    }.metaData?.getString("BITMOVIN_PLAYER_LICENSE_KEY")
}.getOrNull()

/**
 * Normal players try the explicit config key, then the manifest meta-data, and throw
 * LicenseKeyMissingException if both are null; ad players skip the lookup and never throw here.
 */
private fun Context.resolveLicenseKey(config: PlayerConfig, forAds: Boolean) = when {
    forAds -> "advertising"
    else -> config.key ?: this.getLicenseKeyFromManifest() ?: throw LicenseKeyMissingException()
}

internal fun createPlayer(context: Context, playerConfig: PlayerConfig, forAds: Boolean = false): Player {
    val applicationContext = context.applicationContext
    val resolvedLicense = applicationContext.resolveLicenseKey(playerConfig, forAds)
    val primaryLicense = LicenseKeyHolder(resolvedLicense)

    // Casting needs both an initialised BitmovinCastManager and casting enabled in the config; if
    // either is false, a non-casting graph is chosen.
    val useCasting = BitmovinCastManager.isInitialized() &&
        playerConfig.remoteControlConfig.isCastEnabled
    val useAds = AdsSdkAvailability.isAdsSdkAvailable()
    val exoPlayerConfig = playerConfig.createExoPlayerConfig(forAds)

    // Ads mode wins first; otherwise, by casting and ads SDK: neither gives PlayerComponents2,
    // casting only gives PlayerComponents3, ads only gives PlayerComponentGraph, and both give
    // PlayerComponents.
    val component: PlayerHost =
        if (forAds) {
            PlayerComponent.createFactory().create(
                applicationContext,
                playerConfig,
                primaryLicense,
                exoPlayerConfig
            )
        } else if (!useCasting && !useAds) {
            PlayerComponents2.createPlayerComponentFactory().create(
                applicationContext,
                playerConfig,
                primaryLicense,
                exoPlayerConfig
            )
        } else if (useCasting && !useAds) {
            PlayerComponents3.createFactory().create(
                applicationContext,
                playerConfig,
                primaryLicense,
                exoPlayerConfig
            )
        } else if (!useCasting && useAds) {
            PlayerComponentGraph.createFactory().create(
                applicationContext,
                playerConfig,
                primaryLicense,
                exoPlayerConfig
            )
        } else {
            PlayerComponents.createFactory().create(
                applicationContext,
                playerConfig,
                primaryLicense,
                exoPlayerConfig
            )
        }

    // The player must be a DefaultPlayer, or the cast throws; it receives the component that built
    // it.
    return component.player.also {
        (it as DefaultPlayer).setPlayerComponent(component)
    }
}
