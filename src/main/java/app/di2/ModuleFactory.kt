/*
 * Serves three roles through one two-argument invoke chosen by an integer kind: building Koin
 * definitions from a Scope, saving Compose state through a Saver, and drawing an icon inside a
 * composition. Each caller fixes the kind at construction and must pass arguments whose runtime
 * types match that kind's branch, because every branch casts p1 and p2 without checking.
 * Definitions reach their dependencies only through Scope.get at resolution time, so registration
 * order does not matter. Every requested type must still be registered in the same Koin graph
 * before the first resolution.
 */
@file:OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)

package app.di2

import androidx.compose.runtime.saveable.SaverScope
import ads.AdLoader
import ads.AdPlayer
import app.bookmarks.ClearBookmarksUseCase
import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrjnetwork.api.ApiService
import clock.ClockProvider
import data.ProfilePreferences
import data.ProfileRepository
import data.SettingsRepository
import data.SubscriptionStore
import data.UserDataSource
import download.DownloadManager
import download.DownloadQueue
import download.DownloadScheduler
import app.downloads.DownloadRepository
import local.LocalStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import playback.PlaybackSync
import playback.PlaybackTracker
import app.downloads.PlaybackUseCase
import app.user.UserProvider
import app.user.UpdateUserUseCase
import app.user.ManageAdvertisingIdUseCase
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import app.resume.ResumePointDao
import app.session.SessionProvider
import app.user.session.UserSessionManager
import settings.SettingsReader
import settings.SettingsSync
import store.DownloadStore
import store.PlaybackStore
import subscription.SubscriptionApi
import subscription.SubscriptionApiClient
import sync.ConsentSync
import sync.FetchXmlContinuation
import sync.SubscriptionStatusChecker
import sync.SubscriptionSync
import androidx.compose.runtime.Composer
import app.theme.AppColors
import app.category.TrackCategoryUseCase
import app.consent.ConsentProvider
import user.UserSession
import fr.zenrevan.nrj.R

/**
 * Grouped callbacks selected by [kind]: Koin definitions (0–21),
 * saver callbacks (22–25) and icon content (26 and up).
 */
class ModuleFactory(val kind: Int) : (Any, Any) -> Any? {
    /**
     * Dispatches on kind alone and casts p1 and p2 unchecked. Passing a SaverScope to kind 0, for
     * example, fails with a ClassCastException instead of returning null. Any kind above 28, and
     * any negative kind, falls through to the else branch.
     */
    override fun invoke(p1: Any, p2: Any): Any? {
        when (kind) {
            0 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // The three arguments of get are the class, the qualifier and the injection
                // parameters. Every definition here asks for an unqualified binding with no
                // parameters, so each type needs exactly one plain registration.
                return TrackCategoryUseCase(single.get(ProfileRepository::class, null, null) as ProfileRepository)
            }
            1 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return LocalStore(single.get(ApiService::class, null, null) as ApiService)
            }
            2 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // Kind 2 asks nothing of the graph, so it can be resolved before any other
                // definition exists.
                return ClockProvider()
            }
            3 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // Dependencies resolve in argument order. UpdateUserUseCase, ManageAdvertisingIdUseCase and
                // ClearBookmarksUseCase come from kinds 10, 11 and 15, so their definitions must be
                // registered in the same scope.
                return UserSessionManager(
                    single.get(ConsentProvider::class, null, null) as ConsentProvider,
                    single.get(SessionProvider::class, null, null) as SessionProvider,
                    single.get(UpdateUserUseCase::class, null, null) as UpdateUserUseCase,
                    single.get(ManageAdvertisingIdUseCase::class, null, null) as ManageAdvertisingIdUseCase,
                    single.get(UserProvider::class, null, null) as UserProvider,
                    single.get(ClearBookmarksUseCase::class, null, null) as ClearBookmarksUseCase,
                    single.get(PlaybackUseCase::class, null, null) as PlaybackUseCase,
                    single.get(DownloadRepository::class, null, null) as DownloadRepository
                )
            }
            4 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return SubscriptionApiClient()
            }
            5 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // Kind 5 builds nothing. It returns whatever the graph holds for
                // UserSessionManager (kind 3), so the UserSession binding follows that definition,
                // and the cast requires that object to implement UserSession.
                return single.get(UserSessionManager::class, null, null) as UserSession
            }
            6 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // Kinds 6 and 7 both ask for the SubscriptionApi interface, not for
                // SubscriptionApiClient by class, so the graph needs a binding under
                // SubscriptionApi.
                return SubscriptionSync(
                    single.get(SubscriptionApi::class, null, null) as SubscriptionApi,
                    single.get(SubscriptionStore::class, null, null) as SubscriptionStore
                )
            }
            7 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return SubscriptionStatusChecker(
                    single.get(SubscriptionApi::class, null, null) as SubscriptionApi,
                    single.get(ProfileRepository::class, null, null) as ProfileRepository
                )
            }
            8 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // Context is resolved by class, so the Koin start must have registered one, which
                // androidContext does.
                return FetchXmlContinuation(
                    single.get(Context::class, null, null) as Context,
                    single.get(ProfileRepository::class, null, null) as ProfileRepository
                )
            }
            9 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return ConsentSync(single.get(ConsentProvider::class, null, null) as ConsentProvider)
            }
            10 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // Kinds 10 and 11 share ProfileRepository and ProfilePreferences. Since kind 3
                // resolves both use cases, dropping either definition breaks UserSessionManager's
                // resolution.
                return UpdateUserUseCase(
                    single.get(UserDataSource::class, null, null) as UserDataSource,
                    single.get(ProfileRepository::class, null, null) as ProfileRepository,
                    single.get(ProfilePreferences::class, null, null) as ProfilePreferences
                )
            }
            11 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return ManageAdvertisingIdUseCase(
                    single.get(ProfileRepository::class, null, null) as ProfileRepository,
                    single.get(ProfilePreferences::class, null, null) as ProfilePreferences
                )
            }
            12 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return SettingsSync(single.get(SettingsRepository::class, null, null) as SettingsRepository)
            }
            13 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return SettingsReader(single.get(SettingsRepository::class, null, null) as SettingsRepository)
            }
            14 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return AdLoader(single.get(UserDataSource::class, null, null) as UserDataSource)
            }
            15 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // ResumePointDao must be registered wherever kind 15 is; otherwise kind 3 fails as
                // well, because it resolves ClearBookmarksUseCase.
                return ClearBookmarksUseCase(single.get(ResumePointDao::class, null, null) as ResumePointDao)
            }
            16 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return AdPlayer(single.get(ProfileRepository::class, null, null) as ProfileRepository)
            }
            17 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return DownloadQueue(single.get(ProfileRepository::class, null, null) as ProfileRepository)
            }
            18 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // Kinds 18 and 19 take the same two types, and DownloadQueue is what kind 17
                // builds, so both depend on that definition being present.
                return DownloadManager(
                    single.get(DownloadStore::class, null, null) as DownloadStore,
                    single.get(DownloadQueue::class, null, null) as DownloadQueue
                )
            }
            19 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return DownloadScheduler(
                    single.get(DownloadStore::class, null, null) as DownloadStore,
                    single.get(DownloadQueue::class, null, null) as DownloadQueue
                )
            }
            20 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                return PlaybackTracker(single.get(ProfileRepository::class, null, null) as ProfileRepository)
            }
            21 -> {
                val single = p1 as Scope
                val params = p2 as ParametersHolder
                // The second argument is the type kind 20 registers, so kind 21 needs kind 20 in
                // the same graph.
                return PlaybackSync(
                    single.get(PlaybackStore::class, null, null) as PlaybackStore,
                    single.get(PlaybackTracker::class, null, null) as PlaybackTracker
                )
            }
            // Kinds 22 to 25 match a Saver's save step, which takes a SaverScope receiver and the
            // original value. What they return is what gets saved, so it must be a value the
            // SaverScope can store.
            22 -> {
                val scope = p1 as SaverScope
                // Kinds 22 and 23 behave the same. They unwrap a State and save its current value
                // rather than the State itself, so a null value is saved as null.
                return (p2 as State<*>).value
            }
            23 -> {
                val scope = p1 as SaverScope
                return (p2 as State<*>).value
            }
            24 -> {
                val scope = p1 as SaverScope
                // Only currentValue is saved, so a restore can rebuild the sheet at that value and
                // nothing more of its state.
                return (p2 as SheetState).currentValue
            }
            25 -> {
                val scope = p1 as SaverScope
                // Like kind 24, only the drawer's currentValue is kept.
                return (p2 as DrawerState).currentValue
            }
            26 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The low two bits of changed decide whether parameters count as changed. With
                // changed = 6, 6 and 3 = 2, so the first argument is false and the flag is 0, and
                // the composer may skip. With changed = 7, 7 and 3 = 3, so the body runs. When
                // shouldExecute returns false, skipToGroupEnd jumps past the group's recorded
                // content.
                if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.skipToGroupEnd()
                } else {
                    // Padding sits outside the 24 dp size, so with loose constraints the icon
                    // takes 24 + 24 = 48 dp of width (end padding only) and 24 + 24 + 24 = 72 dp
                    // of height. The start edge stays unpadded.
                    val content: @Composable () -> Unit = {
                        Icon(painterResource(R.drawable.ic_info), stringResource(2132018334), modifier = Modifier.padding(top = 24.dp, end = 24.dp, bottom = 24.dp).size(24.dp), tint = AppColors.infoIconTint)
                    }
                    // A composable lambda is compiled to a (Composer, Int) function.
                    (content as (Composer, Int) -> Unit)(composer, changed)
                }
                return Unit
            }
            27 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 27 differs from 26 only in padding all four sides, which gives a 72 by
                    // 72 dp footprint around the 24 dp icon.
                    val content: @Composable () -> Unit = {
                        Icon(painterResource(R.drawable.ic_info), stringResource(2132018334), modifier = Modifier.padding(24.dp).size(24.dp), tint = AppColors.infoIconTint)
                    }
                    // A composable lambda is compiled to a (Composer, Int) function.
                    (content as (Composer, Int) -> Unit)(composer, changed)
                }
                return Unit
            }
            28 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 28 draws the same icon, padding and tint as kind 26, so a change to one
                    // must be repeated in the other to keep them alike.
                    val content: @Composable () -> Unit = {
                        Icon(painterResource(R.drawable.ic_info), stringResource(2132018334), modifier = Modifier.padding(top = 24.dp, end = 24.dp, bottom = 24.dp).size(24.dp), tint = AppColors.infoIconTint)
                    }
                    // A composable lambda is compiled to a (Composer, Int) function.
                    (content as (Composer, Int) -> Unit)(composer, changed)
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Every kind not listed above lands here, including 29 and any negative value, and
                // each of them draws the same close icon.
                if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.skipToGroupEnd()
                } else {
                    // Unlike the info icons, this one has no padding, so it occupies exactly 24
                    // dp. It also uses a different string resource and tint.
                    val content: @Composable () -> Unit = {
                        Icon(painterResource(R.drawable.mr_browser_close_dark), stringResource(2132017905), modifier = Modifier.size(24.dp), tint = AppColors.closeIconTint)
                    }
                    // A composable lambda is compiled to a (Composer, Int) function.
                    (content as (Composer, Int) -> Unit)(composer, changed)
                }
                return Unit
            }
        }
    }
}
