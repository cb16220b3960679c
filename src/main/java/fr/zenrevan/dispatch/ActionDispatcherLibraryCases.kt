// Cases of ActionDispatcher that nothing in the app constructs; they call library internals that
// have no public equivalent: Koin's scope closing (kind 0), lazily built library internals (1, 3,
// 4), Lifecycle's (5, 6), WorkManager's (7-9), the video SDK's (10-20), OkHttp's HTTP/2 ping
// writer (25) and NavHostFragment's controller set-up (28: its private graph id). The branches are
// moved here as they stood in ActionDispatcher.invoke's `when (kind)`, with the imports only they
// used; the build skips this file (README's left-out list).
package fr.zenrevan.dispatch

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import errors.Failures
import fragmentnav.DialogFragmentNavigator
import fragmentnav.R
import hashing.ObjectHashing
import http2.PingWriter
import interstitial.InterstitialController
import jobs.NamespaceCanceller
import model.Keyed
import androidx.navigation.NavHostController
import sources.SourceIterable
import sources.SourceIterator
import state.StateSaver
import work.DirectPlayerKt
import work.PlayerSource
import work.StartOffsetService
import workutil.CancelTracker
import workutil.MediaType2

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val scope = target as Scope
            val koin = scope.koin
            koin.logger.debug("|- (-) Scope - id:'" + scope.id + "'")
            val callbacks = scope.callbacks
            val iterator = callbacks.iterator()
            // Any registered callback ends the close with an error
            if (iterator.hasNext()) {
                // This throw comes before any field changes, so a failed close leaves the scope
                // open, keeps its callbacks and stays in the registry.
                throw Failures.forNextElement(iterator)
            }
            callbacks.clear()
            // The scope is marked closed and its links dropped before it leaves the registry.
            scope.closed = true
            scope.source = null
            scope.localStack?.get()?.clear()
            scope.localStack = null
            koin.scopeRegistry.deleteScope(scope)
            Unit
        }
        1 -> {
            (target as InterstitialController.Entry).remove()
            Unit
        }
        3 -> {
            val scopedEntry = target as Keyed
            ObjectHashing.hashCodeImpl(scopedEntry, scopedEntry.components)
        }
        // Target must be both a SourceIterable and a SourceIterator, and next() is called exactly
        // once per call.
        4 -> {
            ((target as SourceIterable) as SourceIterator).next().toString()
        }
        5 -> {
            (target as androidx.lifecycle.m_2).m = null
            Unit
        }
        6 -> {
            (target as ViewModelStoreOwner).savedStateHandlesVM
        }
        7 -> {
            val videoCommand2 = target as PlayerSource
            MediaType2.enqueue(videoCommand2)
            Unit
        }
        8 -> {
            (target as CancelTracker).lastCancelAllTimeMillis
        }
        9 -> {
            val startOffsetWork = target as StartOffsetService
            // Cancelling runs first, then the scheduled state is reset, so the later schedule call
            // sees the work as unscheduled.
            NamespaceCanceller.cancelAllInAllNamespaces(startOffsetWork.context)
            val workDatabase = startOffsetWork.workDatabase
            workDatabase.workSpecDao().resetScheduledState()
            val configuration = startOffsetWork.configuration
            val scheduler = startOffsetWork.schedulers
            DirectPlayerKt.schedule(configuration, workDatabase, scheduler)
            Unit
        }
        10 -> {
            com.bitmovin.player.core.G0.r_2.c(target as com.bitmovin.player.core.G0.r_2)
        }
        11 -> {
            com.bitmovin.player.core.H.W_2.a_2.c(target as com.bitmovin.player.core.m.b_2)
        }
        12 -> {
            com.bitmovin.player.core.H.W_2.a_2.b(target as com.bitmovin.player.core.b.m_2)
        }
        13 -> {
            com.bitmovin.player.core.J.a_2.i(target as com.bitmovin.player.core.J.a_2)
        }
        14 -> {
            com.bitmovin.player.core.L0.e_2.b(target as com.bitmovin.player.core.L0.e_2)
        }
        15 -> {
            com.bitmovin.player.core.Z.h_2.b(target as com.bitmovin.player.core.Z.h_2)
        }
        16 -> {
            com.bitmovin.player.core.Z.m_2.c(target as com.bitmovin.player.core.Z.m_2)
        }
        17 -> {
            com.bitmovin.player.core.c.z_2.b(target as com.bitmovin.player.core.c.z_2)
        }
        18 -> {
            com.bitmovin.player.core.l.f_2.d(target as com.bitmovin.player.core.l.f_2)
        }
        19 -> {
            com.bitmovin.player.core.p0.f_2.b(target as com.bitmovin.player.core.p0.f_2)
        }
        20 -> {
            com.bitmovin.player.core.x0.h_2.C(target as com.bitmovin.player.core.x0.h_2)
        }
        25 -> {
            (target as PingWriter).writePing(false, 2, 0)
            Unit
        }
        28 -> {
            val fragment = target as NavHostFragment
            val context = fragment.context
            // This throws IllegalStateException before any controller is built, so an unattached
            // fragment leaves no state registered.
            check(context != null) {
                "NavController cannot be created before the fragment is attached"
            }
            val navController = NavHostController(context, 0)
            navController.setLifecycleOwner(fragment)
            navController.setViewModelStore(fragment.viewModelStore)
            navController.impl.navigatorProvider.addNavigator(
                DialogFragmentNavigator(fragment.requireContext(), fragment.childFragmentManager)
            )
            // The container id is the fragment's own id unless it is 0 or View.NO_ID. In those
            // cases nav_host_fragment_container is used instead.
            navController.impl.navigatorProvider.addNavigator(
                FragmentNavigator(
                    fragment.requireContext(),
                    fragment.childFragmentManager,
                    if (fragment.id != 0 && fragment.id != View.NO_ID) fragment.id else R.id.nav_host_fragment_container
                )
            )
            // Restored state is consumed before a provider is registered under the same key. On a
            // first start it is null and nothing is restored.
            val savedNavControllerState = fragment.getSavedStateRegistry()
                .consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
            if (savedNavControllerState != null) {
                navController.restoreState(savedNavControllerState)
            }
            fragment.getSavedStateRegistry().registerSavedStateProvider(
                "android-support-nav:fragment:navControllerState",
                StateSaver(navController, 2)
            )
            // A restored graph id is set before the check below, so it wins over the id in the
            // fragment arguments.
            fragment.getSavedStateRegistry()
                .consumeRestoredStateForKey("android-support-nav:fragment:graphId")?.run {
                    fragment.graphId = getInt("android-support-nav:fragment:graphId")
                }
            fragment.getSavedStateRegistry().registerSavedStateProvider(
                "android-support-nav:fragment:graphId",
                StateSaver(fragment, 3)
            )
            if (fragment.graphId != 0) {
                navController.setGraph(fragment.graphId)
                navController
            } else {
                // If there are no arguments or their graph id is 0, the controller is returned
                // without a graph.
                val navigationArgs = fragment.arguments
                val graphId = navigationArgs?.getInt("android-support-nav:fragment:graphId") ?: 0
                val startDestinationArgs = navigationArgs?.getBundle("android-support-nav:fragment:startDestinationArgs")
                if (graphId != 0) {
                    navController.setGraph(graphId, startDestinationArgs)
                }
                navController
            }
        }
