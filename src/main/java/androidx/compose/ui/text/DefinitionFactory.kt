/*
 * Supplies one shared body for several Compose state savers and Koin object definitions, and the
 * integer given at construction picks which of them `invoke` runs. Kinds 0 to 2 save Compose text
 * values through the matching `Saver` inside a `SaverScope`. The other kinds treat the receiver as
 * a Koin `Scope` and the argument as a `ParametersHolder`, then build one object. They resolve
 * each constructor dependency with `scope.get` before the constructor runs. Any kind without its
 * own branch falls through to the `else` branch. The file-level suppression lets this file use
 * declarations that Kotlin visibility rules would normally hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.ui.text

import android.app.Activity
import app.auth.AuthSession
import app.auto.AutoSessionManager
import podcast.PodcastStatusUpdater
import app.datastore.AppPreferences
import app.deeplink.DeeplinkParser
import app.features.FeatureFlagManager
import imagemanager.ImageManager
import fr.zenrevan.nrjnetwork.api.ApiService
import app.progress.ProgressUploader
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import app.tracking.TaggerRepository
import app.user.session.UserSessionManager
import app.video.VideoLauncher
import fr.zenrevan.nrj.download.DownloadManager
import app.alarm2.WebRadioViewModel as AlarmWebRadioViewModel
import app.alarm2.AlarmViewModel
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextMotion
import app.radio.tab.RadioTabViewModel
import app.cast2.PlayerViewModel
import app.analytics2.AtInternetTracker
import app.cast2.CastViewModel
import app.consent.ConsentManager
import app.download.DownloadController
import fr.zenrevan.nrj.alarm.AlarmScheduler
import fr.zenrevan.nrj.player.PlaybackController
import fr.zenrevan.nrj.player.PlayerService
import app.webradio.tab.WebRadioViewModel as WebRadioTabViewModel
import app.library.LibraryViewModel
import app.cast.CastManager
import app.cast.MixtapeMetadataMapper
import app.download.DownloadState
import app.history.HistoryViewModel
import app.titles.TitlesTab
import app.titles.TitlesTabNavigator
import app.library.OfflineEpisodesViewModel
import app.main.MainViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import podcast.tab.PodcastTabNavigator
import app.resume.ResumePointRepository
import app.progress.EpisodeRepository
import app.search.ui.SearchViewModel
import app.settings.SettingsViewModel
import app.subscription.SubscriptionRepository
import app.startup.StartUpViewModel
import app.cast.PlayerSourceManager
import app.alarm.TimerRepository
import app.timer.TimerViewModel
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase

/** Shared body of several saver functions and Koin definitions; [kind] selects which one runs. */
class DefinitionFactory(val kind: Int) :
  Function2<Any?, Any?, Any?> {
  /**
   * Each call casts both arguments to the types its kind expects, so a mismatched pair throws
   * `ClassCastException` before any work is done. Every object-building branch returns a newly
   * constructed instance.
   */
  public override fun invoke(receiver: Any?, argument: Any?): Any? {
    // `kind` is not range-checked. A value with no branch of its own, such as a negative number or
    // one above 28, reaches `else` and builds `OfflineEpisodesViewModel`.
    return when(kind) {
      // Kinds 0 to 2 receive a SaverScope and the value being saved. Kind 3 (a MediaType and a List)
      // is in DefinitionFactoryLibraryCases.kt.
      0 -> with(LineBreak.Saver) { (receiver as SaverScope).save(
          argument as LineBreak) }
      // `with(Saver)` brings the saver's member extension `SaverScope.save` into scope so it can
      // be called on the cast receiver. The result is the saver's saveable form, and it may be
      // null because `save` returns a nullable value.
      1 -> with(TextMotion.Saver) { (receiver as SaverScope).save(
          argument as TextMotion) }
      // The same pattern serves the text field state, which holds text, selection and composition
      // together.
      2 -> with(TextFieldValue.Saver) { (receiver as SaverScope).save(
          argument as TextFieldValue) }
      4 -> { val scope = receiver as Scope
        // This cast runs before construction even where no parameter is read, so a
        // non-`ParametersHolder` argument fails here rather than inside a constructor.
        val params = argument as ParametersHolder
        // This branch needs nothing from the scope.
        PlayerSourceManager(
        )
      }
      5 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        DownloadState()
      }
      6 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // `scope.get` with a null qualifier asks for the unqualified definition of the type. If
        // Koin has no such definition, the call throws and no `PlayerViewModel` is created.
        PlayerViewModel(
          scope.get(PlaybackController::class, qualifier = null, parameters = null)
        )
      }
      7 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        MixtapeMetadataMapper()
      }
      8 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // The null `parameters` means the dependency is built without any injection parameters.
        // The caller's `params` are never forwarded.
        MainViewModel(
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
      9 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // `Context` here comes from `scope.get`, not from `androidApplication()`, so it depends on
        // a `Context` definition existing in the graph.
        CastViewModel(
          scope.get(Context::class, qualifier = null, parameters = null)
        )
      }
      10 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // This aliased import is a different class from the one built by kind 28. The seven
        // arguments are positional, so their order must match the constructor, and Kotlin resolves
        // them left to right.
        WebRadioTabViewModel(
          scope.get(ApiService::class, qualifier = null, parameters = null),
          scope.get(AuthSession::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null),
          scope.get(AppPreferences::class, qualifier = null, parameters = null),
          scope.get(RecentlyListenedRepository::class, qualifier = null, parameters = null),
          scope.get(GetRecentlyListenedWebRadiosUseCase::class, qualifier = null, parameters = null),
          scope.get(AddRecentlyListenedWebRadioUseCase::class, qualifier = null, parameters = null)
        )
      }
      11 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // Only the API service is resolved for this view model.
        RadioTabViewModel(
          scope.get(ApiService::class, qualifier = null, parameters = null)
        )
      }
      12 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // This branch resolves the same three dependencies as kinds 13 and 23, in the same order:
        // API service, auth session, tracker.
        PodcastTabNavigator(
          scope.get(ApiService::class, qualifier = null, parameters = null),
          scope.get(AuthSession::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
      13 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        TitlesTabNavigator(
          scope.get(ApiService::class, qualifier = null, parameters = null),
          scope.get(AuthSession::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
      14 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // This branch creates the object with no dependencies.
        TitlesTab()
      }
      15 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // This is the only view model here that takes the API, session and tracker trio plus a
        // `Context`.
        LibraryViewModel(
          scope.get(ApiService::class, qualifier = null, parameters = null),
          scope.get(AuthSession::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null),
          scope.get(Context::class, qualifier = null, parameters = null)
        )
      }
      16 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        SettingsViewModel(
          scope.get(AppPreferences::class, qualifier = null, parameters = null),
          scope.get(SubscriptionRepository::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
      17 -> { val scope = receiver as Scope
        // Nineteen arguments are evaluated left to right: the application, seventeen `scope.get`
        // results and the optional intent. If any lookup throws, the ones after it never run and
        // the view model is not created.
        val params = argument as ParametersHolder
        // The Intent is optional: it is the launch intent of the activity the caller passes
        // (parametersOf(activity)), null when no activity is passed. androidApplication() throws if Koin
        // was started without an Android context.
        StartUpViewModel(
          scope.androidApplication(),
          scope.get(AppPreferences::class, qualifier = null, parameters = null),
          scope.get(ApiService::class, qualifier = null, parameters = null),
          scope.get(ProgressUploader::class, qualifier = null, parameters = null),
          scope.get(AuthSession::class, qualifier = null, parameters = null),
          scope.get(AutoSessionManager::class, qualifier = null, parameters = null),
          scope.get(DownloadManager::class, qualifier = null, parameters = null),
          scope.get(ImageManager::class, qualifier = null, parameters = null),
          scope.get(FeatureFlagManager::class, qualifier = null, parameters = null),
          scope.get(RecentlyListenedRepository::class, qualifier = null, parameters = null),
          scope.get(RemoteConfigManager::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null),
          scope.get(ConsentManager::class, qualifier = null, parameters = null),
          scope.get(TaggerRepository::class, qualifier = null, parameters = null),
          scope.get(DeeplinkParser::class, qualifier = null, parameters = null),
          scope.get(VideoLauncher::class, qualifier = null, parameters = null),
          scope.get(UserSessionManager::class, qualifier = null, parameters = null),
          scope.get(PodcastStatusUpdater::class, qualifier = null, parameters = null),
          params.getOrNull<Activity>(Activity::class)?.intent
        )
      }
      18 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // This branch creates the object with no dependencies.
        CastManager()
      }
      19 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // StartUpViewModel (kind 17) resolves this PodcastStatusUpdater as one of its own
        // dependencies. Adding a dependency here also adds it to the start-up chain.
        PodcastStatusUpdater(
          scope.get(ApiService::class, qualifier = null, parameters = null)
        )
      }
      20 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // The repository gets its episode source from the graph and nothing else.
        ResumePointRepository(
          scope.get(EpisodeRepository::class, qualifier = null, parameters = null)
        )
      }
      21 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // The download controller combines the download manager with the tracker.
        // `DownloadManager` is also resolved by kinds 17 and `else`.
        DownloadController(
          scope.get(DownloadManager::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
      22 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // This builds a plain instance and does not read the scope or the parameters.
        HistoryViewModel()
      }
      23 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        SearchViewModel(
          scope.get(ApiService::class, qualifier = null, parameters = null),
          scope.get(AuthSession::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
      24 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // `Context` is resolved twice, once as the first argument and once for `ComponentName`.
        // `ComponentName(Context, Class)` takes its package from that context, so it names
        // `PlayerService` inside the app's own package.
        PlaybackController(
          scope.get(Context::class, qualifier = null, parameters = null),
          ComponentName(
          scope.get(Context::class, qualifier = null, parameters = null),
          PlayerService::class.java
          )
        )
      }
      25 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // Kinds 22 and 25 both construct HistoryViewModel.
        HistoryViewModel()
      }
      26 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // The timer view model reads everything it needs from a `TimerRepository` resolved from
        // the scope.
        TimerViewModel(
          scope.get(TimerRepository::class, qualifier = null, parameters = null)
        )
      }
      27 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // The scheduler and the tracker are resolved in constructor order.
        AlarmViewModel(
          scope.get(AlarmScheduler::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
      28 -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // This is the alarm module's web radio view model, imported under an alias so it does not
        // clash with the tab view model of kind 10.
        AlarmWebRadioViewModel(
          scope.get(ApiService::class, qualifier = null, parameters = null)
        )
      }
      else -> { val scope = receiver as Scope
        val params = argument as ParametersHolder
        // Besides the default kind, this branch takes any integer that has no branch above. It
        // resolves the download manager, API service and tracker in that order.
        OfflineEpisodesViewModel(
          scope.get(DownloadManager::class, qualifier = null, parameters = null),
          scope.get(ApiService::class, qualifier = null, parameters = null),
          scope.get(AtInternetTracker::class, qualifier = null, parameters = null)
        )
      }
    }
  }
}
