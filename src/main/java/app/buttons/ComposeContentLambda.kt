/*
 * One function object that takes two arguments and whose behaviour is chosen by switchIndex. The
 * values captured in arg0–arg2 are cast to a different type in each branch. Branches 0–4 treat p1
 * and p2 as the Compose composer and change flags and emit UI through runComposable. Branch 7 and
 * the fallback branch treat p1 and p2 as data and start playback through PlayerViewModel. Every
 * path returns Unit.
 */
package app.buttons

import androidx.compose.foundation.layout.PaddingValues
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.analytics2.AtInternetTracker
import app.features.FeatureFlagManager
import app.resume.ResumePointRepository
import app.localsearch.LocalSearchScreen
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.core.PlaylistOrigin
import lorvatec.LorvaTecViewModel
import app.search.ui.SearchScreen
import app.theme.AppColors
import app.theme.AppTypography
import placeholder.clickableIfNonNull
import app.wall.WallDynamicScreen
import fr.zenrevan.nrj.ui.screen.lorvatec.VideoUi
import fr.zenrevan.nrjnetwork.model.WallRequest
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The meaning of arg0, arg1 and arg2 depends entirely on switchIndex, and a wrong type for the
 * chosen branch fails at its cast.
 */
class ComposeContentLambda(
   val arg0: Any?,
   val switchIndex: Int,
   val arg1: Any?,
   val arg2: Any?,
) : (Any?, Any?) -> Any? {

   override fun invoke(p1: Any?, p2: Any?): Any? {
      when (switchIndex) {
         // The Modifier is read from the ObjectRef's element while composing, so a value assigned
         // to the ref after construction is the one used. The second argument is true for any
         // state other than Play, including a null arg2.
         0 -> runComposable(p1, p2) {
            Box(modifier = (arg0 as Ref.ObjectRef<*>).element as Modifier, contentAlignment = Alignment.Center) {
               AnimatedStateButton(arg1 as AnimatedStateButtonConfiguration, (arg2 as PlayButtonState?) != PlayButtonState.Play)
            }
         }
         // This is a header block made of a small action button, a single-line title (arg1) and
         // subtitle (arg2), then a 16dp gap and a 1dp full-width divider.
         1 -> runComposable(p1, p2) {
            Column(
               modifier = arg0 as Modifier,
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
            ) {

               Row(
                  modifier = Modifier.defaultMinSize(minWidth = 32.dp),
                  horizontalArrangement = Arrangement.SpaceBetween,
                  verticalAlignment = Alignment.CenterVertically
               )
               {
                  PlayerRoundedActionButton(
                     Modifier.padding(0.dp, 0.dp),
                     ButtonSize.XSmall,
                  )


                  // weight(1f) lets the text column take the width the button leaves in the row.
                  Column(Modifier.padding(horizontal = 8.dp, vertical = 0.dp).weight(1f)) {
                     Text(
                        text = arg1 as String,
                        color = AppColors.textPrimary,
                        maxLines = 1,
                        style = AppTypography.titleText,
                     )

                     Text(
                        text = arg2 as String,
                        color = AppColors.textSecondary,
                        maxLines = 1,
                        style = AppTypography.subtitleText,
                     )
                  }
               }

               Spacer(Modifier.height(16.dp))

               Spacer(
                  Modifier.fillMaxWidth()
                     .height(1.dp)
                     .background(AppColors.divider)
               )
            }
         }
         // arg2 serves both as the visible label and as the icon's content description, and arg1
         // is a nullable click callback handed to clickableIfNonNull.
         2 -> runComposable(p1, p2) {
            val label = arg2 as String

            Row(
               modifier = (arg0 as Modifier)
                  .fillMaxWidth()
                  .height(44.dp)
                  .clickableIfNonNull(arg1 as (() -> Unit)?)
                  .padding(start = 12.dp, end = 22.dp),
               verticalAlignment = Alignment.CenterVertically,
            ) {
               Icon(
                  painter = painterResource(2131231449),
                  contentDescription = label,
                  modifier = Modifier.size(20.dp),
                  tint = AppColors.iconTint
               )
               Spacer(modifier = Modifier.size(10.dp))
               Text(label, color = AppColors.textPrimary, style = AppTypography.titleText)
            }
         }
         // The remote-search flag is read on each composition, and the same navigator and padding
         // go to whichever screen it selects.
         3 -> runComposable(p1, p2) {
            val featureActivated =
               (arg0 as FeatureFlagManager).isFeatureActivated("FEATURE_REMOTE_SEARCH")
            val navigator = arg1 as Navigator
            val paddingValues = arg2 as PaddingValues

            if (featureActivated) {
               SearchScreen(navigator, paddingValues)
            } else {
               LocalSearchScreen(navigator, paddingValues)
            }
         }
         4 -> runComposable(p1, p2) {
            WallDynamicScreen(arg0 as WallRequest, arg1 as Navigator, arg2 as PaddingValues)
         }
         // p1 is the tapped episode id and p2 is the list of episode ids that make up the
         // playlist.
         7 -> {
            val episodeId = p1 as Int
            @Suppress("UNCHECKED_CAST")
            val allEpisodeIds = p2 as List<Int>
            val episodeRepository = arg0 as LorvaTecViewModel

            fun playFromHistory() {
               // If the tapped id is not found, nothing plays.
               val episode = episodeRepository.getEpisodeById(episodeId) ?: return
               val itemLauncher = arg1 as PlayerViewModel
               // An empty id list plays the episode alone, as a one-item playlist.
               if (allEpisodeIds.isEmpty()) {
                  itemLauncher.podcastLauncher(episode, listOf(episode), null)
               } else {
                  // Ids that do not resolve are dropped. If none resolve, the next check skips
                  // playback, so even the tapped episode is not played.
                  val episodes = allEpisodeIds.mapNotNull { id ->
                     episodeRepository.getEpisodeById(id)
                  }
                  if (episodes.isNotEmpty()) {
                     val playerHistoryRepository = arg2 as ResumePointRepository
                     // Resume points are merged for the resolved episodes with the tapped one,
                     // then used to build the playlist tagged with the LorvaTec origin.
                     val episodesHistory = playerHistoryRepository.mergeListResumePoint(episodes, episode).resumePoints
                     val playlist = itemLauncher.buildPlaylist(episodes, episodesHistory, PlaylistOrigin.LorvaTec)
                     itemLauncher.podcastLauncher(episode, playlist, null)
                  }
               }
            }

            playFromHistory()
         }

         else -> {
            // Any switchIndex not matched above lands here, with p1 a station id and p2 an
            // optional VideoUi.
            val stationId = p1 as Int
            val videoUi = p2 as VideoUi?
            val webRadio = (arg0 as LorvaTecViewModel).getWebRadioById(stationId)
            if (webRadio != null) {
               val itemLauncher = arg1 as PlayerViewModel
               // Only the part before the first comma of the media id is kept. For example "12,x"
               // gives "12", which matches a station whose id is 12.
               val currentMediaId = itemLauncher.currentMetadata.value
                  .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.split(",")?.get(0)
               val isPlayableAndPlaying = itemLauncher.isPlaying() && (currentMediaId == webRadio.id.toString())

               // A station with no streams neither tracks the tap nor starts playback.
               if (webRadio.streams.isNotEmpty()) {
                  // The tap is only tracked when the station is not already playing
                  if (videoUi != null && !isPlayableAndPlaying) {
                     // Missing category or title become empty strings. For example, a null
                     // category with title "Morning" gives "_Morning".
                     val titleEpisode = "${videoUi.category ?: ""}_${videoUi.title ?: ""}"
                     (arg2 as AtInternetTracker).sendTapEvent(
                        "bouton_ecouter",
                        titleEpisode,
                        "grille_des_programmes"
                     )
                  }
                  // The launch happens even when the station is already playing; only the tracking
                  // is skipped in that case.
                  itemLauncher.webRadioLauncher(webRadio, listOf(webRadio), null)
               }
            }
         }
      }
      // Every branch ends here and returns Unit.
      return Unit
   }

   /** Runs [content] with the composer and change flags this lambda was invoked with. */
   @Suppress("UNCHECKED_CAST")
   private fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
      (content as Any as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
   }
}
