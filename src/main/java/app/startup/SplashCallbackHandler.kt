/*
 * Dispatches one callback on a fixed kind: kinds 0 and 1 call a composable lambda directly with
 * the supplied Composer, and any other kind reads the current remote config and passes values
 * built from it to the owner's image manager, feature-flag manager, tracker and recently-played
 * manager. It ends by setting the owner's location-permission state to true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.startup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.analytics2.AtInternetTracker
import app.features.ExtendedPlayerParams
import app.features.FeatureFlagManager
import app.recentlyplayed.RecentlyPlayedParams
import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigType
import com.google.android.gms.tasks.Task
import imagemanager.ImageManagerParams

/**
 * The kind is fixed per instance and chosen only by the constructor, so one handler always takes
 * the same branch.
 */
class SplashCallbackHandler(val owner: StartUpViewModel, unused: Int, val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 2 selects the else branch, the remote-config path.
     */
    constructor(owner: StartUpViewModel) : this(owner, 0, 2)

    // Kinds 0 and 1 restart the start-up composables; any other kind applies the fetched remote config.
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = updateChangedFlags(1)
                val content: @Composable () -> Unit = { StartUpScreen(owner) }
                (content as (Composer, Int) -> Unit)(composer, updateChangedFlags)
                return Unit
            }
            1 -> {
                val composer = first as Composer
                second as Int
                val updateChangedFlags = updateChangedFlags(1)
                val content: @Composable () -> Unit = { StartUpContent(owner) }
                (content as (Composer, Int) -> Unit)(composer, updateChangedFlags)
                return Unit
            }
            else -> {
                // The fetch callback passes the origin and the fetch task; the config is read once fetched.
                first as RemoteConfigType
                val firstFetch = second as Task<Boolean>
                // When this is null, the image params, feature flags and tracker property are all
                // left unchanged.
                val remoteConfig: RemoteConfig? = owner.remoteConfig.getCurrentRemoteConfig()
                if (remoteConfig != null) {
                    val imageParams = ImageManagerParams.buildFromRemoteParams(remoteConfig)
                    owner.imageManager.currentParams = imageParams
                    val featureFlagManager: FeatureFlagManager = owner.featureFlagManager
                    featureFlagManager.initialize(remoteConfig)

                    val tagger: AtInternetTracker = owner.tagger
                    // If the tracker is not yet initialized, the context property is skipped for
                    // this callback and not retried here.
                    if (tagger.initialized) {
                        val params = featureFlagManager.getParams("FEATURE_EXTENDED_PLATER") as ExtendedPlayerParams?
                        if (params != null) {
                            tagger.addContextProperty(params.key, params.segment)
                        }
                    }
                }
                // This line runs even when remoteConfig is null, so buildFromRemoteParams receives
                // null in that case.
                val recentlyPlayedParams = RecentlyPlayedParams.buildFromRemoteParams(remoteConfig)
                owner.recentlyPlayedManager.params = recentlyPlayedParams
                val b1 = true
                // This is set to true after every fetch callback, whether or not a config was
                // available.
                owner.locationPermissionState.value = b1
                return Unit
            }
        }
    }
}
