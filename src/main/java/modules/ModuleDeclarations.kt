/*
 * Registers dependency-injection definitions into a Koin module, and only kind 5 adds anything.
 * For kind 5, a fixed list of types is registered as root-scope singletons, and each type is built
 * by the ModuleFactory whose kind is its index in the list. SubscriptionApiClient is also bound as
 * SubscriptionApi. Plain singles follow for the types those definitions are built from. The
 * suppressions let the code reach Koin members that are not public, such as the created-at-start
 * flag and the secondary-type index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package modules

import ads.AdLoader
import ads.AdPlayer
import app.bookmarks.ClearBookmarksUseCase
import app.category.TrackCategoryUseCase
import app.consent.ConsentHandler
import app.consent.ConsentProvider
import app.downloads.PlaybackUseCase
import app.downloads.DownloadRepository
import app.user.ManageAdvertisingIdUseCase
import app.user.UpdateUserUseCase
import app.user.UserProvider
import app.di.DefinitionRegistrar
import app.di2.ModuleFactory
import app.user.session.UserSessionManager
import clock.ClockProvider
import download.DownloadManager
import download.DownloadQueue
import download.DownloadScheduler
import local.LocalStore
import data.ProfilePreferences
import data.ProfileRepository
import data.SettingsRepository
import data.SubscriptionStore
import data.UserDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import playback.PlaybackSync
import playback.PlaybackTracker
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
import user.UserSession
import kotlin.reflect.KClass

/**
 * Module declarations chosen by [kind]. Kind 5 registers the relatia module: one single per
 * ModuleFactory definition kind (0 to 21), each built by that kind.
 */
class ModuleDeclarations(@JvmField val kind: Int) : (Module) -> Unit {

    /**
     * Koin calls this with the module being declared; any kind other than 5 leaves the module
     * unchanged.
     */
    override fun invoke(module: Module) {
        when (kind) {
            5 -> {
                // Order is meaningful: there are 22 entries, so the kinds run 0 to 21.
                // TrackCategoryUseCase gets ModuleFactory(0), SubscriptionApiClient gets
                // ModuleFactory(4) and PlaybackSync gets ModuleFactory(21). Reordering or
                // inserting an entry changes which factory builds which type.
                val types: List<KClass<*>> = listOf(
                    TrackCategoryUseCase::class, LocalStore::class, ClockProvider::class,
                    UserSessionManager::class, SubscriptionApiClient::class, UserSession::class,
                    SubscriptionSync::class, SubscriptionStatusChecker::class, FetchXmlContinuation::class,
                    ConsentSync::class, UpdateUserUseCase::class, ManageAdvertisingIdUseCase::class,
                    SettingsSync::class, SettingsReader::class, AdLoader::class, ClearBookmarksUseCase::class,
                    AdPlayer::class, DownloadQueue::class, DownloadManager::class,
                    DownloadScheduler::class, PlaybackTracker::class, PlaybackSync::class,
                )
                // definitionKind is the list index, so it doubles as the ModuleFactory kind for
                // that type.
                types.forEachIndexed { definitionKind, type ->
                    val definition = ModuleFactory(definitionKind)
                    // The subscription client is also what resolves as the subscription API.
                    val secondaryTypes: List<KClass<*>> = if (type == SubscriptionApiClient::class) listOf(SubscriptionApi::class) else emptyList()
                    // The definition has no qualifier, lives in the root scope and is a Singleton.
                    // Its lambda runs the factory with the resolving scope and parameters, and the
                    // !! throws if that factory yields null.
                    val factory = DefinitionRegistrar.registerSingle(
                        BeanDefinition<Any>(ScopeRegistry.rootScopeQualifier, type, null, { params -> definition(this, params)!! }, Kind.Singleton, secondaryTypes),
                        module
                    )
                    // Indexing the secondary type lets a request for SubscriptionApi resolve to
                    // the same SubscriptionApiClient singleton; other types skip this.
                    if (secondaryTypes.isNotEmpty()) module.indexSecondaryTypes(factory)
                    // When the module was declared created-at-start, each singleton is queued to
                    // be built eagerly at startup instead of on first request.
                    if (module._createdAtStart) {
                        module.prepareForCreationAtStart(factory)
                    }
                }
                // What the definitions above are built from, which no other module registers.
                module.single { ProfilePreferences(androidContext()) }
                // get() resolves the constructor argument by its type from the same Koin
                // container, so ProfilePreferences must be registered before anything asks for
                // this.
                module.single { ProfileRepository(get()) }
                module.single { UserDataSource(get()) }
                module.single { UserProvider(get()) }
                module.single { SettingsRepository() }
                module.single { SubscriptionStore() }
                module.single { DownloadStore() }
                module.single { PlaybackStore() }
                // Bound as ConsentProvider, so only a request for that interface finds the
                // ConsentHandler.
                module.single<ConsentProvider> { ConsentHandler() }
                module.single { PlaybackUseCase(get()) }
                module.single { DownloadRepository(get()) }
                // The settings screen's screen tracking (registered in app/setup/PlayerTypeMapping, left out).
                module.single { app.subscription.SubscriptionRepository(get()) }
            }
        }
    }
}
