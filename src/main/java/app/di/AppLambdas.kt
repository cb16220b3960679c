/*
 * Bundles many one-argument callbacks into one Function1 class, where the kind fixed at
 * construction picks the body that invoke runs. Kind 3 fills a Koin module in the root scope: it
 * includes the base module, then registers singles, then factories, then more singles. The
 * NavArgumentBuilder, slide transition and PopUpToBuilder kinds configure navigation. Kind 26
 * hands a Boolean to DalnoNo, kinds 27 and 28 do nothing, and any other kind reads WorkInfo
 * progress. No state is shared between calls besides kind. The visibility suppressions let the
 * file reach Koin members that are not public, such as _createdAtStart, and UNCHECKED_CAST covers
 * the List<WorkInfo> cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.bitmovin.player.core.playback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.ui.text.DefinitionFactory as TextDefinitionFactory
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import androidx.work.WorkInfo
import app.alarm.TimerRepository
import app.timer.TimerViewModel
import app.alarm2.AlarmViewModel
import app.alarm2.WebRadioViewModel
import app.analytics2.AtInternetTracker
import app.videotracking.TrackingCallback
import app.auth.AuthSession
import app.cast.CastManager
import app.cast.MixtapeMetadataMapper
import app.cast.PlayerSourceManager as SettingsStore
import app.cast2.CastViewModel
import app.cast2.PlayerViewModel
import app.consent.ConsentManager
import app.core.CoreRepository
import app.datastore.AppPreferences
import app.datastore.PreferenceStore
import app.di.DefinitionDispatcher
import app.di.DefinitionFactory
import app.di.DefinitionRegistrar
import app.di2.AppModules
import app.download.DownloadController
import app.download.DownloadQueue
import app.download.DownloadState
import app.history.HistoryViewModel
import app.library.LibraryViewModel
import app.library.OfflineEpisodesViewModel
import app.library.OfflineMixtapeViewModel
import app.dratadex.DrataDexDao
import app.dratadex.ui.DrataDexViewModel
import app.session.SessionProvider as Logger
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.api.ApiService
import app.onboarding.OnboardingViewModel
import app.playerconfig.PlayerConfigFetcher
import app.playerconfig.PlayerConfigReader
import app.playerconfig.PlayerConfigStore
import app.podcast.EpisodeFilter
import app.podcast.PodcastDetailLoader
import app.podcast.ResumePointMerger
import app.podcast.data.ArticleRepository
import app.podcast.detail.PodcastDetailViewModel
import podcast.tab.PodcastTabNavigator
import podcast.PodcastStatusUpdater
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import app.radio.tab.RadioTabViewModel as RadioTabNavigator
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import app.resume.DownloadDao
import app.progress.EpisodeRepository
import app.progress.ProgressUploader as EpisodeSync
import app.resume.ResumePointDao
import app.resume.ResumePointRepository
import app.search.ui.SearchViewModel
import app.videoapi.OfflineScreen as SessionCache
import app.videoapi.VideoNotFoundScreen as SessionRepository
import app.videoapi.SessionStore
import app.videoapi.TokenStore
import app.video.VideoLauncher
import app.settings.SettingsViewModel
import app.startup.StartUpViewModel
import network.NetworkStateManager as ConnectionStore
import app.titles.TitlesTab
import app.titles.TitlesTabNavigator
import app.token.TokenManager as TokenProvider
import app.tracking.TaggerRepository
import app.webradio.tab.WebRadioViewModel as WebradioTabNavigator
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.alarm.AlarmScheduler
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrj.player.PlaybackController
import imagemanager.ImageManager
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import storage.RecentlyListenedWebRadioRepository as ListenStore
import webradio.recent.PendingResult as RecentWebradioStore

/** Several one-argument lambdas; [kind] selects which body runs. */
class AppLambdas(@JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * invoke returns whatever the chosen branch yields. That is Unit for the module and builder
     * branches and for 27 and 28, an EnterTransition or ExitTransition for the slide branches, the
     * result of DalnoNo.onAuthResult for 26, and an Int for the WorkInfo branch, so each caller
     * must be built with a kind whose result it can use.
     */
    override fun invoke(param: Any?): Any? {
        // Every branch casts param to the type that branch expects, so a param of the wrong type
        // for the chosen kind throws ClassCastException. Any kind above 28, or a negative one, falls
        // through to the WorkInfo branch at the end (so do 0 to 2: see AppLambdasLibraryCases.kt).
        return when (kind) {
            // Registration only stores definitions. The creation objects run later, when an
            // instance is resolved or, for eager singles, when Koin starts, so the order of the
            // registrations below does not decide which dependencies a created instance can reach.
            3 -> {
            // Registers the app's Koin definitions on the module being built
            val module = param as Module
            // The base module's definitions load together with this one whenever this module is
            // loaded. Types already defined there do not need to be registered again below.
            module.includes(AppModules.baseModule)
            // This creation object is held in a local and used only for the PlaybackController
            // single, while every later registration builds its own inline. It is the fourth
            // BeanDefinition argument, the lambda Koin runs to build an instance, so the class a
            // type is keyed under and the object that builds it are set separately.
            val definition = TextDefinitionFactory(24)
            // All definitions below live in the root scope, so a lookup from the root or from any
            // scope linked to it resolves them.
            val scopeQualifier = ScopeRegistry.rootScopeQualifier
            // Held in a local and passed to every single below, so each of those BeanDefinitions
            // carries Kind.Singleton next to the single-instance factory that registerSingle hands
            // back.
            val singleKind = Kind.Singleton
            // With no secondary types, each definition resolves only by its exact declared class,
            // not by any supertype or interface it implements.
            val noSecondaryTypes = emptyList<KClass<*>>()
            // A singleton gives one shared instance for the whole Koin application. Every lookup
            // of PlayerManager returns that same object.
            val factory = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, PlaybackController::class, null, definition, singleKind, noSecondaryTypes), module)
            // read once and reused by the singles registered through DefinitionRegistrar
            val createdAtStart = module._createdAtStart
            // When the module was built with createdAtStart, each single is queued to be built as
            // soon as Koin starts. Otherwise it is built lazily on the first lookup. Skipping this
            // call for one single would make only that one lazy.
            if (createdAtStart) {
            // prepareForCreationAtStart accepts only a single-instance factory, so only what
            // registerSingle returns can be queued here. A factory from registerFactory could not
            // be passed to it.
            module.prepareForCreationAtStart(factory)
            }
            // The KoinDefinition is built but not kept, so no extra binding or option is attached
            // to this definition.
            KoinDefinition(module, factory)

            // MixtapeMetadataMapper, like every type in this group, is keyed by its own class with
            // a null qualifier. A second definition of the same class in this module would need
            // its own qualifier to be told apart.
            val factory1 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, MixtapeMetadataMapper::class, null, TextDefinitionFactory(7), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory1)
            }
            KoinDefinition(module, factory1)

            // CastManager is a single, so every caller that resolves it shares one object and
            // whatever that object keeps between calls.
            val factory2 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, CastManager::class, null, TextDefinitionFactory(18), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory2)
            }
            KoinDefinition(module, factory2)

            // From here the creation objects vary between DefinitionDispatcher, DefinitionFactory
            // and TextDefinitionFactory, each built with a number. The key class and the creation
            // object are set independently, so when a key class changes here, its creation object
            // must still return an instance of that class.
            val factory3 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, AlarmScheduler::class, null, DefinitionDispatcher(0), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory3)
            }
            KoinDefinition(module, factory3)

            // ImageManager is built at most once per Koin application, and that one instance is
            // handed to every lookup of ImageManager.
            val factory4 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, ImageManager::class, null, DefinitionDispatcher(12), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory4)
            }
            KoinDefinition(module, factory4)

            // RemoteConfigManager and the singles after it are built on first lookup unless the
            // module has createdAtStart. In that case Koin builds them when it starts, so an
            // exception thrown while creating one surfaces at start-up rather than at first use.
            val factory5 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, RemoteConfigManager::class, null, DefinitionFactory(6), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory5)
            }
            KoinDefinition(module, factory5)

            val factory6 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, ConsentManager::class, null, DefinitionFactory(11), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory6)
            }
            KoinDefinition(module, factory6)

            // TokenProvider is an import alias, so the key stored here is app.token.TokenManager,
            // and code that resolves TokenManager by its own name gets this single.
            val factory7 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, TokenProvider::class, null, DefinitionFactory(12), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory7)
            }
            KoinDefinition(module, factory7)

            val factory8 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, RecentlyListenedRepository::class, null, DefinitionFactory(13), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory8)
            }
            KoinDefinition(module, factory8)

            val factory9 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, CoreRepository::class, null, DefinitionFactory(13), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory9)
            }
            KoinDefinition(module, factory9)

            // ListenStore is an alias of storage.RecentlyListenedWebRadioRepository, and the
            // single is keyed by that class. The two use cases that follow are separate singles
            // keyed by their own classes.
            val factory10 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, ListenStore::class, null, DefinitionDispatcher(5), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory10)
            }
            KoinDefinition(module, factory10)

            val factory11 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, GetRecentlyListenedWebRadiosUseCase::class, null, DefinitionDispatcher(16), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory11)
            }
            KoinDefinition(module, factory11)

            val factory12 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, AddRecentlyListenedWebRadioUseCase::class, null, DefinitionDispatcher(27), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory12)
            }
            KoinDefinition(module, factory12)

            // ArticleRepository through EpisodeFilter use DefinitionFactory creation objects. As
            // singles, each creation object runs at most once per Koin application.
            val factory13 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, ArticleRepository::class, null, DefinitionFactory(8), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory13)
            }
            KoinDefinition(module, factory13)

            val factory14 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, PodcastDetailLoader::class, null, DefinitionFactory(14), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory14)
            }
            KoinDefinition(module, factory14)

            val factory15 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, ResumePointMerger::class, null, DefinitionFactory(15), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory15)
            }
            KoinDefinition(module, factory15)

            val factory16 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, EpisodeFilter::class, null, DefinitionFactory(16), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory16)
            }
            KoinDefinition(module, factory16)

            // SettingsStore is an alias of app.cast.PlayerSourceManager. The key is that class, so
            // resolving PlayerSourceManager anywhere returns this single.
            val factory17 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, SettingsStore::class, null, TextDefinitionFactory(4), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory17)
            }
            KoinDefinition(module, factory17)

            // DownloadState is the last single that reads the cached createdAtStart local. The
            // singles after the factories read module._createdAtStart directly.
            val factory18 = DefinitionRegistrar.registerSingle(BeanDefinition(scopeQualifier, DownloadState::class, null, TextDefinitionFactory(5), singleKind, noSecondaryTypes), module)
            if (createdAtStart) {
            module.prepareForCreationAtStart(factory18)
            }
            KoinDefinition(module, factory18)

            // Factory definitions give a new instance on every lookup. They are never passed to
            // prepareForCreationAtStart, so the module's createdAtStart flag has no effect on
            // them.
            val factoryKind = Kind.Factory
            // Each resolution of PlayerViewModel runs the definition again, so two callers never
            // share one instance.
            val factory19 = DefinitionRegistrar.registerFactory(BeanDefinition(scopeQualifier, PlayerViewModel::class, null, TextDefinitionFactory(6), factoryKind, noSecondaryTypes), module)
            KoinDefinition(module, factory19)

            val factory20 = DefinitionRegistrar.registerFactory(BeanDefinition(scopeQualifier, MainViewModel::class, null, TextDefinitionFactory(8), factoryKind, noSecondaryTypes), module)
            KoinDefinition(module, factory20)

            val factory21 = DefinitionRegistrar.registerFactory(BeanDefinition(scopeQualifier, CastViewModel::class, null, TextDefinitionFactory(9), factoryKind, noSecondaryTypes), module)
            KoinDefinition(module, factory21)

            // WebradioTabNavigator is an alias of app.webradio.tab.WebRadioViewModel, and that
            // class is the key of this factory.
            val factory22 = DefinitionRegistrar.registerFactory(BeanDefinition(scopeQualifier, WebradioTabNavigator::class, null, TextDefinitionFactory(10), factoryKind, noSecondaryTypes), module)
            KoinDefinition(module, factory22)

            // RadioTabNavigator is an alias of app.radio.tab.RadioTabViewModel, so lookups of
            // RadioTabViewModel reach this factory.
            val factory23 = DefinitionRegistrar.registerFactory(BeanDefinition(scopeQualifier, RadioTabNavigator::class, null, TextDefinitionFactory(11), factoryKind, noSecondaryTypes), module)
            KoinDefinition(module, factory23)

            // PodcastTabNavigator and TitlesTabNavigator are imported under their own names, so
            // their keys are podcast.tab.PodcastTabNavigator and app.titles.TitlesTabNavigator as
            // written.
            val factory24 = DefinitionRegistrar.registerFactory(BeanDefinition(scopeQualifier, PodcastTabNavigator::class, null, TextDefinitionFactory(12), factoryKind, noSecondaryTypes), module)
            KoinDefinition(module, factory24)

            val factory25 = DefinitionRegistrar.registerFactory(BeanDefinition(scopeQualifier, TitlesTabNavigator::class, null, TextDefinitionFactory(13), factoryKind, noSecondaryTypes), module)
            KoinDefinition(module, factory25)

            // These factories are built directly and indexed by their primary type instead of
            // going through DefinitionRegistrar.registerFactory. Lookups find them the same way:
            // by class, with no qualifier, in the root scope.
            val factory26 = FactoryInstanceFactory(BeanDefinition(scopeQualifier, TitlesTab::class, null, TextDefinitionFactory(14), factoryKind, noSecondaryTypes))
            // indexPrimaryType saves the factory in the module's mappings under a key built from
            // the class, the qualifier (none here) and the scope qualifier. No secondary keys are
            // added, which matches the empty secondary type list.
            module.indexPrimaryType(factory26)
            KoinDefinition(module, factory26)

            val factory27 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, LibraryViewModel::class, null, TextDefinitionFactory(15), factoryKind, emptyList()))
            module.indexPrimaryType(factory27)
            KoinDefinition(module, factory27)

            val factory28 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SettingsViewModel::class, null, TextDefinitionFactory(16), factoryKind, emptyList()))
            module.indexPrimaryType(factory28)
            KoinDefinition(module, factory28)

            // StartUpViewModel is a factory, so a fresh instance is created on each lookup rather
            // than being kept in the root scope.
            val factory29 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, StartUpViewModel::class, null, TextDefinitionFactory(17), factoryKind, emptyList()))
            module.indexPrimaryType(factory29)
            KoinDefinition(module, factory29)

            val factory30 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, PodcastStatusUpdater::class, null, TextDefinitionFactory(19), factoryKind, emptyList()))
            module.indexPrimaryType(factory30)
            KoinDefinition(module, factory30)

            // ResumePointRepository and DownloadController are factories although they are not
            // view models. Each lookup builds a fresh object, so state kept inside one is not seen
            // through another lookup.
            val factory31 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ResumePointRepository::class, null, TextDefinitionFactory(20), factoryKind, emptyList()))
            module.indexPrimaryType(factory31)
            KoinDefinition(module, factory31)

            val factory32 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DownloadController::class, null, TextDefinitionFactory(21), factoryKind, emptyList()))
            module.indexPrimaryType(factory32)
            KoinDefinition(module, factory32)

            val factory33 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, HistoryViewModel::class, null, TextDefinitionFactory(22), factoryKind, emptyList()))
            module.indexPrimaryType(factory33)
            KoinDefinition(module, factory33)

            val factory34 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SearchViewModel::class, null, TextDefinitionFactory(23), factoryKind, emptyList()))
            module.indexPrimaryType(factory34)
            KoinDefinition(module, factory34)

            val factory35 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, HistoryViewModel::class, null, TextDefinitionFactory(25), factoryKind, emptyList()))
            module.indexPrimaryType(factory35)
            KoinDefinition(module, factory35)

            // TimerViewModel, AlarmViewModel and WebRadioViewModel follow the same pattern:
            // factory kind, no qualifier, root scope, indexed by their own class.
            val factory36 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, TimerViewModel::class, null, TextDefinitionFactory(26), factoryKind, emptyList()))
            module.indexPrimaryType(factory36)
            KoinDefinition(module, factory36)

            val factory37 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AlarmViewModel::class, null, TextDefinitionFactory(27), factoryKind, emptyList()))
            module.indexPrimaryType(factory37)
            KoinDefinition(module, factory37)

            val factory38 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, WebRadioViewModel::class, null, TextDefinitionFactory(28), factoryKind, emptyList()))
            module.indexPrimaryType(factory38)
            KoinDefinition(module, factory38)

            val factory39 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, OfflineEpisodesViewModel::class, null, TextDefinitionFactory(29), factoryKind, emptyList()))
            module.indexPrimaryType(factory39)
            KoinDefinition(module, factory39)

            // The remaining factories use DefinitionDispatcher creation objects. The factory kind
            // and the root-scope key are unchanged, so only the object that builds each instance
            // differs from the factories above.
            val factory40 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, OfflineMixtapeViewModel::class, null, DefinitionDispatcher(1), factoryKind, emptyList()))
            module.indexPrimaryType(factory40)
            KoinDefinition(module, factory40)

            val factory41 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DrataDexViewModel::class, null, DefinitionDispatcher(2), factoryKind, emptyList()))
            module.indexPrimaryType(factory41)
            KoinDefinition(module, factory41)

            // RecentWebradioStore is an alias of webradio.recent.PendingResult, registered as a
            // factory keyed by that class.
            val factory42 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, RecentWebradioStore::class, null, DefinitionDispatcher(3), factoryKind, emptyList()))
            module.indexPrimaryType(factory42)
            KoinDefinition(module, factory42)

            // PodcastDetailViewModel and OnboardingViewModel are factories as well, so each screen
            // that resolves one receives its own instance.
            val factory43 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, PodcastDetailViewModel::class, null, DefinitionDispatcher(4), factoryKind, emptyList()))
            module.indexPrimaryType(factory43)
            KoinDefinition(module, factory43)

            val factory44 = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, OnboardingViewModel::class, null, DefinitionDispatcher(6), factoryKind, emptyList()))
            module.indexPrimaryType(factory44)
            KoinDefinition(module, factory44)

            // These singles check module._createdAtStart each time instead of the cached
            // createdAtStart local. The eager-start rule is the same as for the singles above.
            val factory45 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, ApiService::class, null, DefinitionDispatcher(7), singleKind, emptyList()), module)
            // _createdAtStart is a constructor value of the Module, so reading it here gives the
            // same answer as the cached local above. Either way, the decision is made for each
            // registration while the module is being filled.
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory45)
            }
            KoinDefinition(module, factory45)

            // OkHttpClient is a single, so every caller that resolves it shares one client and,
            // with it, one connection pool and one request dispatcher.
            val factory46 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, OkHttpClient::class, null, DefinitionDispatcher(8), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory46)
            }
            KoinDefinition(module, factory46)

            // AppPreferences is one object for the whole app. Each of its writes still goes
            // through a DataStore edit, which applies its read-modify-write as one transaction.
            val factory47 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, AppPreferences::class, null, DefinitionDispatcher(9), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory47)
            }
            KoinDefinition(module, factory47)

            // PreferenceStore is keyed by its own class, so it and AppPreferences never stand in
            // for each other on lookup.
            val factory48 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PreferenceStore::class, null, DefinitionDispatcher(10), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory48)
            }
            KoinDefinition(module, factory48)

            // NrjRoomDatabase is one shared instance. DownloadDao, ResumePointDao and DrataDexDao
            // below are separate singles, each built once by its own creation object.
            val factory49 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, NrjRoomDatabase::class, null, DefinitionDispatcher(11), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory49)
            }
            KoinDefinition(module, factory49)

            // Each DAO single is created on its first lookup, or when Koin starts if the module is
            // eager, and is then reused for every later lookup of that DAO.
            val factory50 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, DownloadDao::class, null, DefinitionDispatcher(13), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory50)
            }
            KoinDefinition(module, factory50)

            val factory51 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, ResumePointDao::class, null, DefinitionDispatcher(14), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory51)
            }
            KoinDefinition(module, factory51)

            val factory52 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, DrataDexDao::class, null, DefinitionDispatcher(15), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory52)
            }
            KoinDefinition(module, factory52)

            // EpisodeSync is an alias of app.progress.ProgressUploader, so the single is keyed by
            // ProgressUploader. It and EpisodeRepository are each built once.
            val factory53 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, EpisodeSync::class, null, DefinitionDispatcher(17), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory53)
            }
            KoinDefinition(module, factory53)

            val factory54 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, EpisodeRepository::class, null, DefinitionDispatcher(18), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory54)
            }
            KoinDefinition(module, factory54)

            // ConnectionStore is an alias of network.NetworkStateManager, and as a single all
            // callers observe the one object built for it.
            val factory55 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, ConnectionStore::class, null, DefinitionDispatcher(19), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory55)
            }
            KoinDefinition(module, factory55)

            // PlayerConfigFetcher and PlayerConfigStore are separate singles, and
            // PlayerConfigReader is registered near the end of the block as a third, each keyed by
            // its own class.
            val factory56 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlayerConfigFetcher::class, null, DefinitionDispatcher(20), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory56)
            }
            KoinDefinition(module, factory56)

            val factory57 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlayerConfigStore::class, null, DefinitionDispatcher(21), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory57)
            }
            KoinDefinition(module, factory57)

            // DownloadManager here is fr.zenrevan.nrj.download.DownloadManager, as imported, so
            // the key is that class and not the platform's android.app.DownloadManager.
            val factory58 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, DownloadManager::class, null, DefinitionDispatcher(22), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory58)
            }
            KoinDefinition(module, factory58)

            val factory59 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, DownloadQueue::class, null, DefinitionDispatcher(23), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory59)
            }
            KoinDefinition(module, factory59)

            // AtInternetTracker and TrackingCallback are singles keyed by their own classes, so
            // one instance of each is shared by every caller.
            val factory60 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, AtInternetTracker::class, null, DefinitionDispatcher(25), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory60)
            }
            KoinDefinition(module, factory60)

            val factory61 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, TrackingCallback::class, null, DefinitionDispatcher(26), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory61)
            }
            KoinDefinition(module, factory61)

            val factory62 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, AuthSession::class, null, DefinitionDispatcher(28), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory62)
            }
            KoinDefinition(module, factory62)

            val factory63 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, TokenStore::class, null, DefinitionDispatcher(29), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory63)
            }
            KoinDefinition(module, factory63)

            // SessionStore brings back DefinitionFactory creation objects, which the remaining
            // singles in the block use as well.
            val factory64 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, SessionStore::class, null, DefinitionFactory(0), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory64)
            }
            KoinDefinition(module, factory64)

            // SessionCache is an alias of app.videoapi.OfflineScreen, and the single is keyed by
            // that class.
            val factory65 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, SessionCache::class, null, DefinitionFactory(1), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory65)
            }
            KoinDefinition(module, factory65)

            // SessionRepository is an alias of app.videoapi.VideoNotFoundScreen, so a lookup of
            // VideoNotFoundScreen returns this single.
            val factory66 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, SessionRepository::class, null, DefinitionFactory(2), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory66)
            }
            KoinDefinition(module, factory66)

            val factory67 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, VideoLauncher::class, null, DefinitionFactory(3), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory67)
            }
            KoinDefinition(module, factory67)

            // Logger is an alias of app.session.SessionProvider, so resolving SessionProvider
            // returns this single.
            val factory68 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, Logger::class, null, DefinitionFactory(4), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory68)
            }
            KoinDefinition(module, factory68)

            val factory69 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, TimerRepository::class, null, DefinitionFactory(5), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory69)
            }
            KoinDefinition(module, factory69)

            // named turns the string into a Koin string qualifier, so the lookup must match the
            // exact text, case included.
            val isTabletQualifier = named("isTablet")
            // This Boolean single is registered only under the "isTablet" qualifier. A lookup must
            // pass named("isTablet"); a plain Boolean lookup does not match it. A second Boolean
            // needs its own qualifier.
            val factory70 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, Boolean::class, isTabletQualifier, DefinitionFactory(7), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory70)
            }
            KoinDefinition(module, factory70)

            // TaggerRepository and PlayerConfigReader are the last two singles. Unlike the Boolean
            // just above, both are keyed by their own class with no qualifier.
            val factory71 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, TaggerRepository::class, null, DefinitionFactory(9), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory71)
            }
            KoinDefinition(module, factory71)

            val factory72 = DefinitionRegistrar.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlayerConfigReader::class, null, DefinitionFactory(10), singleKind, emptyList()), module)
            if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory72)
            }
            KoinDefinition(module, factory72)

            // The module builder expects Unit, and the registrations act only through their side
            // effects on module.
            Unit
            }
            4 -> {
            // Branches 4, 7, 10, 13, 16, 19 and 22 take a NavArgumentBuilder and set only its
            // type, leaving the default value and nullability as the builder had them.
            val it = param as NavArgumentBuilder
            // The route value for this argument must parse as an integer and be read back as an
            // Int. A String-typed read of it does not match.
            it.type = NavType.IntType
            Unit
            }
            5 -> {
            // With the default initial offset, the incoming content starts one full container
            // width to the right. In a 1080 px wide container it therefore travels 1080 px over
            // the 300 ms.
            val it = param as AnimatedContentTransitionScope<*>
            // This slides the new content in from the end edge toward the start, over 300 ms.
            // Every enter branch uses the same 300 ms so that it lines up with the matching 300 ms
            // exit.
            it.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(300))
            }
            6 -> {
            // Branch 5 brings content in moving left, and this branch sends content out moving
            // right, so the two move in opposite directions when used together.
            val it = param as AnimatedContentTransitionScope<*>
            // This slides the content out toward the right, over the same 300 ms as the enter
            // transitions. Changing only one of the two durations makes a paired enter and exit
            // finish at different times.
            it.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
            }
            // Branch 7 is the String counterpart of branch 4: for a route segment of 42 it hands
            // back the String "42", not the Int 42.
            7 -> {
            val it = param as NavArgumentBuilder
            // The route value for this argument is kept as a String, so it must be read as a
            // String and not parsed as a number.
            it.type = NavType.StringType
            Unit
            }
            8 -> {
            val it = param as AnimatedContentTransitionScope<*>
            // Branches 8, 11, 14, 17, 20 and 23 repeat branch 5's enter slide. Changing one of
            // them affects only the lambdas built with that kind.
            it.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(300))
            }
            9 -> {
            val it = param as AnimatedContentTransitionScope<*>
            // With the default target offset, the outgoing content ends one full width to the
            // right, fully outside the container. Branches 12, 15, 18, 21 and 24 repeat this exit.
            it.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
            }
            10 -> {
            val it = param as NavArgumentBuilder
            // Branch 10 is StringType like branch 7, so a segment such as abc reaches the screen
            // as the String abc.
            it.type = NavType.StringType
            Unit
            }
            11 -> {
            val it = param as AnimatedContentTransitionScope<*>
            // tween(300) with no easing uses the default FastOutSlowInEasing, so the slide covers
            // most of its distance early and slows toward the end.
            it.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(300))
            }
            12 -> {
            val it = param as AnimatedContentTransitionScope<*>
            it.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
            }
            13 -> {
            val it = param as NavArgumentBuilder
            // Same Int typing as branch 4, so a value that does not parse as an integer is not
            // accepted for this argument.
            it.type = NavType.IntType
            Unit
            }
            14 -> {
            val it = param as AnimatedContentTransitionScope<*>
            it.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(300))
            }
            15 -> {
            val it = param as AnimatedContentTransitionScope<*>
            it.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
            }
            16 -> {
            val it = param as NavArgumentBuilder
            // Branch 16 is the third IntType argument, after 4 and 13. The other argument branches
            // all use StringType.
            it.type = NavType.IntType
            Unit
            }
            17 -> {
            val it = param as AnimatedContentTransitionScope<*>
            it.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(300))
            }
            18 -> {
            val it = param as AnimatedContentTransitionScope<*>
            it.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
            }
            19 -> {
            val it = param as NavArgumentBuilder
            // Branches 19 and 22 keep the raw text, so a value of 007 stays "007", where an
            // IntType argument would give 7.
            it.type = NavType.StringType
            Unit
            }
            20 -> {
            val it = param as AnimatedContentTransitionScope<*>
            it.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(300))
            }
            21 -> {
            val it = param as AnimatedContentTransitionScope<*>
            it.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
            }
            22 -> {
            val it = param as NavArgumentBuilder
            it.type = NavType.StringType
            Unit
            }
            23 -> {
            val it = param as AnimatedContentTransitionScope<*>
            // Branch 23 returns the same kind of EnterTransition as branch 5, a left-moving slide
            // over 300 ms.
            it.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(300))
            }
            24 -> {
            val it = param as AnimatedContentTransitionScope<*>
            // Branch 24 returns the matching right-moving ExitTransition over 300 ms.
            it.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
            }
            25 -> {
            val it = param as PopUpToBuilder
            // inclusive pops the popUpTo target itself, not just the entries above it. With
            // saveState false the popped entries' state is dropped, so a later navigate with
            // restoreState has nothing to bring back.
            it.inclusive = true
            // saveState is set explicitly to false, so this popUpTo never saves the popped
            // entries, whatever value the builder started with.
            it.saveState = false
            Unit
            }
            // The Boolean goes straight to DalnoNo.onAuthResult, and whatever that call returns is
            // returned from invoke.
            26 -> DalnoNo.onAuthResult(param as Boolean)
            // Branches 27 and 28 do nothing and return Unit, so any callback built with these
            // selectors ignores its argument.
            27 -> Unit
            // Kind 28 is the last explicit branch, so any larger kind goes on to the WorkInfo
            // branch below.
            28 -> Unit
            else -> {
            // The cast checks only that param is a List, because the element type is erased. A
            // list of another element type passes this line and throws ClassCastException once the
            // first element is read as a WorkInfo.
            val workInfos = param as List<WorkInfo>
            // Only the first WorkInfo in the list is inspected, and only while its state is
            // RUNNING. Anything else, such as an empty list or a first entry that is ENQUEUED,
            // SUCCEEDED or FAILED, yields 0. A running entry whose progress Data has an int
            // "progress" of 40 yields 40. A running entry with no such key yields the default 1,
            // which keeps "running, nothing reported yet" apart from the 0 for "not running".
            workInfos.firstOrNull()
            ?.takeIf { it.state == WorkInfo.State.RUNNING }
            ?.progress
            ?.getInt("progress", 1 /* default value */) ?: 0
            }
        }
    }
}
