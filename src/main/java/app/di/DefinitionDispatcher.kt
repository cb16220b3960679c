/*
 * Builds one Koin dependency per call, choosing which constructor to run from the index fixed at
 * creation. Each instance serves as a definition body of type (Scope, ParametersHolder) -> Any.
 * Constructor arguments come from two places: the scope through get(), and the caller's
 * injection-time values through parameters.get(). Many instances share this one class, each with a
 * different definitionIndex.
 */
package app.di

import fr.zenrevan.nrjnetwork.api.ApiBuilder
import app.datastore.AppPreferences
import app.features.FeatureFlagManager
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import fr.zenrevan.nrj.alarm.AlarmScheduler
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrj.download.DownloadManager
import imagemanager.ImageManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.datastore.PreferenceStore

// Koin definition body; the index selects which dependency gets built.
class DefinitionDispatcher(@JvmField val definitionIndex: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Runs only the branch matching definitionIndex. with(scope) makes get(), androidContext() and
     * androidApplication() resolve against the scope passed in. For example, index 13 reaches the
     * downloadDao branch and nothing else is built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (definitionIndex) {
        0 -> with(scope) {
            AlarmScheduler(
                androidContext()
            )
        }
        1 -> with(scope) {
            app.library.OfflineMixtapeViewModel(
                get(),
                get(),
            )
        }
        2 -> with(scope) {
            app.dratadex.ui.DrataDexViewModel(
                get(),
                get(),
            )
        }
        // The first argument comes from the parameters supplied when this object is requested, so
        // the request must pass it. The second argument is looked up by the "isTablet" qualifier
        // rather than by type alone.
        3 -> with(scope) {
            webradio.recent.PendingResult(
                parameters.get(),
                get(named("isTablet")),
                get(),
                get(),
                get(),
            )
        }
        // Only the fourth constructor argument comes from call-time parameters. The other six are
        // resolved from the scope by their types.
        4 -> with(scope) {
            app.podcast.detail.PodcastDetailViewModel(
                get(),
                get(),
                get(),
                parameters.get(),
                get(),
                get(),
                get(),
            )
        }
        // The constructor takes no arguments, so the surrounding scope is not used here.
        5 -> with(scope) {
            storage.RecentlyListenedWebRadioRepository(
            )
        }
        6 -> with(scope) {
            app.onboarding.OnboardingViewModel(
                get(),
                get(),
            )
        }
        // The API version is fixed to V2 here rather than resolved from the scope.
        7 -> with(scope) {
            fr.zenrevan.nrjnetwork.api.ApiService(
                get(),
                fr.zenrevan.nrjnetwork.api.ApiVersion.V2,
            )
        }
        8 -> with(scope) {
            ApiBuilder.build(
                get(),
                getAppId(),
                false,
            )
        }
        9 -> with(scope) {
            AppPreferences(
                get(),
            )
        }
        10 -> with(scope) {
            PreferenceStore(
                get(),
            )
        }
        // androidApplication() only succeeds when Koin was started with an Android context.
        // Otherwise this branch throws while resolving.
        11 -> with(scope) {
            provideDatabase(
                androidApplication(),
            )
        }
        12 -> ImageManager()
        // Indexes 13 to 15 each resolve NrjRoomDatabase from the scope on every call and return
        // one DAO from it. They therefore need a NrjRoomDatabase definition to be resolvable.
        13 -> with(scope) {
            get<NrjRoomDatabase>()
                .downloadDao()
        }
        14 -> with(scope) {
            get<NrjRoomDatabase>()
                .resumePointDao()
        }
        15 -> with(scope) {
            get<NrjRoomDatabase>()
                .drataDexDao()
        }
        16 -> with(scope) {
            GetRecentlyListenedWebRadiosUseCase(
                get(),
                get(),
            )
        }
        17 -> with(scope) {
            app.progress.ProgressUploader(
                get(),
                get(),
            )
        }
        18 -> with(scope) {
            app.progress.EpisodeRepository(
                get(),
            )
        }
        19 -> with(scope) { network.NetworkStateManager(androidContext()) }
        20 -> with(scope) {
            app.playerconfig.PlayerConfigFetcher()
        }
        21 -> with(scope) {
            app.playerconfig.PlayerConfigStore()
        }
        22 -> with(scope) {
            DownloadManager(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        23 -> with(scope) {
            app.download.DownloadQueue()
        }
        24 -> FeatureFlagManager()
        25 -> with(scope) {
            app.analytics2.AtInternetTracker(
                get(),
            )
        }
        26 -> with(scope) {
            app.video.VideoTrackingListener(
                get(),
            )
        }
        27 -> with(scope) {
            AddRecentlyListenedWebRadioUseCase(
                get(),
            )
        }
        // Index 28 builds AuthSession directly, without the scope. Any other value falls through
        // to the LoginStateProvider branch below, including negatives and anything above 28.
        28 -> app.auth.AuthSession()
        else -> with(scope) {
            app.video.LoginStateProvider(
                get(),
            )
        }
    }
}
