/*
 * Serves many unrelated factories through one Function2, with the integer kind fixed at
 * construction choosing which body runs. Most kinds treat p0 as a Koin Scope and build or fetch an
 * object through get() or androidContext(). Kinds 17 to 22 instead draw an icon with p0 as the
 * Composer and p1 as the change flags. Kind 23 reads only p1, as a NavController. A caller must
 * pass arguments whose types fit the kind, or the casts throw ClassCastException.
 */
package app.di

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.playerconfig.PlayerConfigReader
import app.token.TokenManager
import app.alarm.TimerRepository
import app.auth.AuthSession
import app.consent.ConsentManager
import app.downloadmanager.DownloadManagerFactory
import app.downloads.DownloadRepository
import app.playback.PlaybackRepository
import app.downloads.PlaybackUseCase
import app.podcast.EpisodeFilter
import app.podcast.PodcastDetailLoader
import app.podcast.ResumePointMerger
import app.podcast.data.ArticleRepository
import app.recent.RecentlyListenedModule
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import app.subscription.SubscriptionRepository
import app.sync.SyncRepository
import app.theme.AppColors
import app.tracking.TaggerRepository
import app.video.AccountNavigator
import app.video.OfflineScreenContent
import app.video.VideoLauncher
import app.video.VideoNotFoundContent
import fr.zenrevan.nrj.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * Koin definitions, composable icon lambdas and a navigation saver sharing one class;
 * [kind] selects which body runs.
 */
class DefinitionFactory(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
  /**
   * Any kind from 0 to 28 has its own branch, and every other value, negative ones included, falls
   * through to the final SyncRepository branch.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p0: Any?, p1: Any?): Any? = when (kind) {
    // Each get() resolves its dependency by the type of the constructor parameter it fills.
    0 -> AccountNavigator(sessionStateManager = (p0 as Scope).get())
    1 -> OfflineScreenContent()
    2 -> VideoNotFoundContent()
    3 -> VideoLauncher(playerManager = (p0 as Scope).get(), launchVideoUseCase = (p0 as Scope).get())
    // Builds nothing new and returns the AuthSession already registered in the scope.
    4 -> (p0 as Scope).get<AuthSession>()
    // androidContext() works only if Koin was started with an Android context.
    5 -> TimerRepository(context = (p0 as Scope).androidContext())
    6 -> RemoteConfigManager()
    // Tablet layout from 600dp screen width.
    7 -> (p0 as Scope).androidContext().resources.configuration.screenWidthDp >= 600
    8 -> ArticleRepository(api = (p0 as Scope).get(), session = (p0 as Scope).get())
    // The scope is asked for a context twice, once for the repository and once to build its
    // default tagger list.
    9 -> TaggerRepository(context = (p0 as Scope).get(), builtinList = TaggerRepository.getDefaultTaggerList(context = (p0 as Scope).get()))
    10 -> PlayerConfigReader()
    11 -> ConsentManager()
    // Delegates to TokenManager.getInstance() instead of calling a constructor.
    12 -> TokenManager.getInstance()
    // Each run calls the database provider again and keeps only the DAO it returns.
    13 -> RecentlyListenedRepository(dao = RecentlyListenedModule.provideRecentlyListenedDatabase(context = (p0 as Scope).get()).recentlyListenedDao())
    14 -> PodcastDetailLoader(podcastRepository = (p0 as Scope).get())
    15 -> ResumePointMerger(progressStateManager = (p0 as Scope).get())
    16 -> EpisodeFilter()
    // The icon is drawn at once with the caller's Composer, so kinds 17 to 22 can only run during
    // composition. Only kinds 17 to 19 fix the size at 24.dp.
    17 -> {
      val content: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.ic_cast), contentDescription = stringResource(id = R.string.cd_cast), modifier = Modifier.size(24.dp), tint = AppColors.iconTint)
      }
      // A composable lambda is compiled to a (Composer, Int) function.
      val render = content as (Composer, Int) -> Unit
      // p1 goes through unchanged as the change flags for the icon lambda.
      render(p0 as Composer, p1 as Int)
    }
    18 -> {
      val content: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.ic_support_deprecated), contentDescription = stringResource(id = R.string.cd_support), modifier = Modifier.size(24.dp), tint = AppColors.iconTint)
      }
      val render = content as (Composer, Int) -> Unit
      render(p0 as Composer, p1 as Int)
    }
    // Same body as kind 18.
    19 -> {
      val content: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.ic_support_deprecated), contentDescription = stringResource(id = R.string.cd_support), modifier = Modifier.size(24.dp), tint = AppColors.iconTint)
      }
      val render = content as (Composer, Int) -> Unit
      render(p0 as Composer, p1 as Int)
    }
    // No size modifier is set here, so Icon uses its default size.
    20 -> {
      val content: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.ic_settings), contentDescription = stringResource(id = R.string.cd_settings), tint = AppColors.iconTint)
      }
      val render = content as (Composer, Int) -> Unit
      render(p0 as Composer, p1 as Int)
    }
    // The content description is a fixed literal, not a string resource, so it is not translated.
    21 -> {
      val content: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.ic_badge), contentDescription = "konami code", tint = AppColors.iconTint)
      }
      val render = content as (Composer, Int) -> Unit
      render(p0 as Composer, p1 as Int)
    }
    // Same body as kind 20.
    22 -> {
      val content: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.ic_settings), contentDescription = stringResource(id = R.string.cd_settings), tint = AppColors.iconTint)
      }
      val render = content as (Composer, Int) -> Unit
      render(p0 as Composer, p1 as Int)
    }
    // p0 is ignored, and the result is the Bundle from saveState(), which can be null.
    23 -> (p1 as NavController).saveState()
    24 -> PlaybackRepository(configStore = (p0 as Scope).get(), profileRepository = (p0 as Scope).get())
    25 -> PlaybackUseCase(downloadManager = (p0 as Scope).get())
    26 -> DownloadManagerFactory(context = (p0 as Scope).get())
    27 -> DownloadRepository(tagger = (p0 as Scope).get())
    // The final branch is also what any kind without its own branch reaches.
    28 -> SubscriptionRepository(api = (p0 as Scope).get())
    else -> SyncRepository(profileRepository = (p0 as Scope).get())
  }
}
