/*
 * Bundles many unrelated one-argument callbacks into a single function type, and the integer kind
 * fixed at construction picks which one runs. The callbacks cover Compose fade transitions,
 * byte-to-hex formatting, Koin singleton registration, navigation options and destination helpers,
 * a semantics role setter, constant predicates and staggered keyframe animations. Each branch
 * casts its untyped argument to the type it needs, so a caller must pair each kind with the
 * matching argument or the cast throws. The instance keeps no mutable state, so it can be invoked
 * any number of times.
 */
package app.setup

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.b_2
import api.SubscriptionApi
import app.di.DefinitionFactory
import app.di2.ModuleFactory
import app.user.session.UserSessionManager
import category.TrackCategoryUseCase
import core.CoreManager
import core.CoreRepository
import core.CoreStore
import data.DataManager
import data.DataRepository
import domain.DomainManager
import domain.DomainRepository
import domain.DomainStore
import download.DownloadRepository
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import p2.c_2
import playback.PlaybackManager
import app.playback.PlaybackRepository
import playback.PlaybackStore
import playback.PlaybackUseCase
import profile.ProfileCache
import profile.ProfileManager
import profile.ProfileRepository
import profile.ProfileService
import profile.ProfileStore
import app.lambdas.T1_2
import service.ServiceManager
import service.ServiceRepository
import service.ServiceStore
import storage.StorageManager
import storage.StorageRepository
import subscription.SubscriptionRepository
import app.sync.SyncRepository

/** Shared function object; [kind] selects which lambda body runs. */
class CycleSpeedSelection(val kind: Int) : (Any?) -> Any? {
    /**
     * The suppression covers the unchecked generic casts to Definition and
     * KeyframesSpecConfig<Float> below, whose type arguments are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kinds 0, 2 and 3 build the same 700 ms fade-out, and kind 1 is the matching 700 ms
        // fade-in. All four ignore the argument.
        0 -> {
            fadeOut(tween(700))
        }

        1 -> {
            fadeIn(tween(700))
        }

        2 -> {
            fadeOut(tween(700))
        }

        3 -> {
            fadeOut(tween(700))
        }

        4 -> {
            // Formats one byte as exactly two lowercase hex digits. For example, 10 gives "0a",
            // and a negative byte such as -1 is read as unsigned and gives "ff".
            String.format("%02x", p1 as Byte)
        }

        5 -> {
            // Registers the application's singletons.
            val module = p1 as Module
            // Koin singles are created lazily on first lookup, so the order of these lines does
            // not set construction order. Each type is bound to its own factory object, chosen by
            // index, through an unchecked cast to Definition.
            module.single<SubscriptionApi>(definition = ModuleFactory(4) as Definition<SubscriptionApi>)
            module.single<ProfileManager>(definition = DefinitionFactory(26) as Definition<ProfileManager>)
            module.single<ProfileRepository>(definition = ModuleFactory(6) as Definition<ProfileRepository>)
            module.single<ProfileStore>(definition = ModuleFactory(7) as Definition<ProfileStore>)
            module.single<ProfileCache>(definition = ModuleFactory(8) as Definition<ProfileCache>)
            module.single<ProfileService>(definition = ModuleFactory(9) as Definition<ProfileService>)
            module.single<CoreManager>(definition = ModuleFactory(10) as Definition<CoreManager>)
            module.single<CoreRepository>(definition = ModuleFactory(11) as Definition<CoreRepository>)
            module.single<DataRepository>(definition = ModuleFactory(12) as Definition<DataRepository>)
            module.single<DataManager>(definition = ModuleFactory(13) as Definition<DataManager>)
            module.single<DomainRepository>(definition = ModuleFactory(14) as Definition<DomainRepository>)
            module.single<DomainManager>(definition = ModuleFactory(15) as Definition<DomainManager>)
            module.single<DomainStore>(definition = ModuleFactory(16) as Definition<DomainStore>)
            module.single<ServiceManager>(definition = ModuleFactory(17) as Definition<ServiceManager>)
            module.single<ServiceRepository>(definition = ModuleFactory(18) as Definition<ServiceRepository>)
            module.single<ServiceStore>(definition = ModuleFactory(19) as Definition<ServiceStore>)
            module.single<PlaybackManager>(definition = ModuleFactory(20) as Definition<PlaybackManager>)
            module.single<PlaybackStore>(definition = ModuleFactory(21) as Definition<PlaybackStore>)
            module.single<PlaybackRepository>(definition = DefinitionFactory(24) as Definition<PlaybackRepository>)
            module.single<PlaybackUseCase>(definition = DefinitionFactory(25) as Definition<PlaybackUseCase>)
            module.single<DownloadRepository>(definition = DefinitionFactory(27) as Definition<DownloadRepository>)
            module.single<SubscriptionRepository>(definition = DefinitionFactory(28) as Definition<SubscriptionRepository>)
            module.single<SyncRepository>(definition = DefinitionFactory(29) as Definition<SyncRepository>)
            module.single<TrackCategoryUseCase>(definition = ModuleFactory(0) as Definition<TrackCategoryUseCase>)
            module.single<CoreStore>(definition = ModuleFactory(1) as Definition<CoreStore>)
            module.single<StorageManager>(definition = ModuleFactory(2) as Definition<StorageManager>)
            module.single<UserSessionManager>(definition = ModuleFactory(3) as Definition<UserSessionManager>)
            module.single<StorageRepository>(definition = ModuleFactory(5) as Definition<StorageRepository>)
            // The branch only mutates the module it was given, so it returns Unit.
            Unit
        }

        // Kinds 6 and 15 turn on single-top launching, so navigating to the destination already on
        // top of the back stack reuses it instead of stacking a second copy.
        6 -> {
            (p1 as NavOptionsBuilder).launchSingleTop = true
            Unit
        }

        // Makes popUpTo remove the target destination itself, along with everything above it.
        7 -> {
            (p1 as PopUpToBuilder).inclusive = true
            Unit
        }

        // Returns the pair's first element. It throws if that element is not a String, and that
        // includes null.
        8 -> {
            (p1 as Pair<*, *>).first as String
        }

        9 -> {
            b_2.a_2()
        }

        // Derives a SavedStateHandle from the creation extras, passes it to c_2.a_2 and returns
        // that call's result.
        10 -> {
            c_2.a_2((p1 as CreationExtras).createSavedStateHandle())
        }

        // Kinds 11 and 14 ignore their argument and do nothing.
        11 -> {
            Unit
        }

        // Kinds 12 and 16 return the parent graph only when this destination is that graph's start
        // destination. They return null when it is not the start or has no parent. For example, in
        // a graph whose start id is 5, destination 5 yields the graph and destination 7 yields
        // null.
        12 -> {
            val navDestination = p1 as NavDestination
            if (navDestination.parent
                    ?.takeIf { navGraph -> navGraph.startDestinationId == navDestination.id } != null
            ) navDestination.parent else null
        }

        // Maps a destination to its integer id.
        13 -> {
            (p1 as NavDestination).id
        }

        14 -> {
            Unit
        }

        15 -> {
            (p1 as NavOptionsBuilder).launchSingleTop = true
            Unit
        }

        16 -> {
            val navDestination = p1 as NavDestination
            if (navDestination.parent
                    ?.takeIf { navGraph -> navGraph.startDestinationId == navDestination.id } != null
            ) navDestination.parent else null
        }

        // Throws NullPointerException when the destination has no route.
        17 -> {
            (p1 as NavDestination).route!!
        }

        // Kinds 18, 19 and 21 to 25 are predicates that accept every argument.
        18 -> {
            true
        }

        19 -> {
            true
        }

        // Marks the semantics node as a button for accessibility services.
        20 -> {
            (p1 as SemanticsPropertyReceiver).role = Role.Button
            Unit
        }

        21 -> {
            true
        }

        22 -> {
            true
        }

        23 -> {
            true
        }

        24 -> {
            true
        }

        25 -> {
            true
        }

        // Kinds 26, 27 and 28 and the fallback share an 1800 ms cycle, and each rises from 0 to 1
        // in its own window: 0 to 750, 333 to 1183, 1000 to 1567 and 1267 to 1800 ms. As a result,
        // the four values peak one after another.
        26 -> {
            (p1 as KeyframesSpec.KeyframesSpecConfig<Float>).run {
                durationMillis = 1800
                // The easing attached with using shapes the segment from this keyframe to the
                // next. After 750 ms the value holds at 1 until the cycle ends at 1800 ms.
                0.0f at 0 using T1_2.d
                1.0f at 750
            }
            Unit
        }

        27 -> {
            (p1 as KeyframesSpec.KeyframesSpecConfig<Float>).run {
                durationMillis = 1800
                // Starting at 333 ms instead of 0 puts this value behind kind 26's.
                0.0f at 333 using T1_2.e
                1.0f at 1183
            }
            Unit
        }

        28 -> {
            (p1 as KeyframesSpec.KeyframesSpecConfig<Float>).run {
                durationMillis = 1800
                0.0f at 1000 using T1_2.f
                1.0f at 1567
            }
            Unit
        }

        else -> {
            (p1 as KeyframesSpec.KeyframesSpecConfig<Float>).run {
                // Any other kind, including negative or out-of-range values, lands here. A wrong
                // kind therefore surfaces only as a failed cast when its argument is not a
                // keyframes config. This window ends exactly at 1800 ms, so the value reaches 1
                // only at the end of the cycle.
                durationMillis = 1800
                0.0f at 1267 using T1_2.g
                1.0f at 1800
            }
            Unit
        }
    }
}
