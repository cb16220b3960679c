package app.search.ui

import androidx.compose.foundation.layout.PaddingValues
import app.startup.StartUpViewModel
import app.startup.VideoSplashKt
import app.startup.StartupPopupsKt
import app.video.OfflineScreenContent
import app.settings.sections.SettingsSections
import app.popup.DeleteMixtapePopupKt
import app.popup.DeleteEpisodePodcastPopupKt
import app.podcast.ui.EpisodeCardKt
import app.subscriptions.SubscriptionFlags
import androidx.compose.runtime.RecomposeScopeImplKt
import fr.synonia.auth.network.model.APISubscription
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * Maps kind to a single call. target carries that call's argument. flags is the changed-flags
 * value for composable kinds and a list index for kind 4.
 */
class ComposableRouter(val target: Any?, val flags: Int, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Composable kinds read only p1, as the composer; p2 is read only by kind 4 and by the
     * fallback.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Each composable call sets bit 0 of flags before passing them through updateChangedFlags.
        0 -> MixtapeMetadataMapper.SearchScrollWatcher(
            target as LazyListState,
            p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )

        1 -> StartupPopupsKt.NoAppConfigPopup(
            target as StartUpViewModel,
            p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )

        2 -> VideoSplashKt.SplashVideo(
            target as Function0<*>,
            p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )

        3 -> EpisodeCardKt.EpisodeRankNumber(
            target as Int?,
            p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )

        // Kind 4 stores p2 as a Boolean at index flags of checkedStates, then returns Unit. A
        // non-Boolean p2 throws ClassCastException.
        4 -> {
            val subscription = p1 as APISubscription
            (target as SubscriptionFlags).checkedStates.set(flags, p2 as Boolean)
            Unit
        }
        5 -> (target as OfflineScreenContent).Content(
            p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )
        6 -> SettingsSections.FakeParamSection(
            target as PaddingValues, p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )
        // Kinds 6 to 9 follow the same pattern: target cast to the call's argument type, then p1
        // and the updated flags.
        7 -> m2.o_2.DialogHost(
            target as m2.p_2, p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )
        8 -> DeleteMixtapePopupKt.DeleteMixtapePopup(
            target as Mixtape, p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )
        9 -> DeleteEpisodePodcastPopupKt.DeleteEpisodePodcastPopup(
            target as Episode, p1 as Composer,
            RecomposeScopeImplKt.updateChangedFlags(flags or 1)
        )

        else -> throw IllegalArgumentException("Unknown case $kind")
    }
}
