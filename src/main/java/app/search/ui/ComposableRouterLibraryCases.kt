// Cases of ComposableRouter that nothing in the app constructs; they call the Bitmovin player SDK's internals, or are the Compose compiler's restart lambdas (composables called with an explicit Composer through their file facades and the runtime's internal updateChangedFlags, Material's obfuscated DialogHost), that have no public equivalent.
// Moved here from ComposableRouter.kt as they stood (case label, lines and comments); this file stays out of the build.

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
import androidx.compose.runtime.RecomposeScopeImplKt
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import com.bitmovin.player.core.V.d_2
import com.bitmovin.media3.common.W_2
import com.bitmovin.media3.exoplayer.source.H_2

        else -> d_2.b(
            target as d_2,
            flags,
            p1 as W_2,
            p2 as H_2
        )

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

