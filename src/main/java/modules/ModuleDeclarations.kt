@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package modules

import ads.AdLoader
import ads.AdPlayer
import ads.MediaType2
import app.di.DefinitionRegistrar
import app.di2.ModuleFactory
import app.user.session.UserSessionManager
import clock.ClockProvider
import download.DownloadManager
import download.DownloadQueue
import download.DownloadScheduler
import local.LocalStore
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import playback.PlaybackSync
import playback.PlaybackTracker
import profile.NextContinuation
import profile.ProfileUpdater
import settings.SettingsReader
import settings.SettingsSync
import subscription.SubscriptionApiClient
import sync.ConsentSync
import sync.FetchXmlContinuation
import sync.SubscriptionStatusChecker
import sync.SubscriptionSync
import trackcategory.TrackCategoryUseCase
import user.UserSession
import kotlin.reflect.KClass

/**
 * Module declarations chosen by [kind]. Kind 5 registers the relatia module: one single per
 * ModuleFactory definition kind (0 to 21), each built by that kind.
 */
class ModuleDeclarations(@JvmField val kind: Int) : (Module) -> Unit {

    override fun invoke(module: Module) {
        when (kind) {
            5 -> {
                val types: List<KClass<*>> = listOf(
                    TrackCategoryUseCase::class, LocalStore::class, ClockProvider::class,
                    UserSessionManager::class, SubscriptionApiClient::class, UserSession::class,
                    SubscriptionSync::class, SubscriptionStatusChecker::class, FetchXmlContinuation::class,
                    ConsentSync::class, NextContinuation::class, ProfileUpdater::class,
                    SettingsSync::class, SettingsReader::class, AdLoader::class, MediaType2::class,
                    AdPlayer::class, DownloadQueue::class, DownloadManager::class,
                    DownloadScheduler::class, PlaybackTracker::class, PlaybackSync::class,
                )
                types.forEachIndexed { definitionKind, type ->
                    val definition = ModuleFactory(definitionKind)
                    val factory = DefinitionRegistrar.registerSingle(
                        BeanDefinition(ScopeRegistry.rootScopeQualifier, type, null, { scope, params -> definition(scope, params)!! }, Kind.Singleton, emptyList()),
                        module
                    )
                    if (module._createdAtStart) {
                        module.prepareForCreationAtStart(factory)
                    }
                }
            }
        }
    }
}
