// Cases 4 and "else" of LifecycleDispatcher (app/lifecycle/LifecycleDispatcher.kt), moved here as they
// stood: nothing in the app builds LifecycleDispatcher with these kinds, and they call Navigation's
// FragmentNavigator state and NavController back-stack internals, which have no public equivalent.
// Left out of the build (README).
package app.lifecycle

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator as b_2
import androidx.navigation.NavBackStackEntry
import androidx.navigation.Navigator
import p2.h_2

            4 -> {
                if (event == L_2.ON_DESTROY) {
                    val fragment = source as Fragment
                    val navigator: Navigator<*> = target as b_2
                    val backStack = (navigator.a().f.h as MutableStateFlow<*>).value as Iterable<*>
                    // When several back stack entries share the fragment's tag, the most recent
                    // one is used. With no match, nothing is marked.
                    val maybeTransitioningEntry = backStack.lastOrNull {
                        it as NavBackStackEntry
                        it.id == fragment.tag
                    } as NavBackStackEntry?
                    maybeTransitioningEntry?.let {
                        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                            it.toString()
                            source.toString()
                        }
                        navigator.a().markTransitionComplete(it)
                    }
                }
            }
            else -> {
                val handler = target as h_2
                // r is updated on every event, but events are forwarded to entries only while c is
                // non-null.
                handler.r = event.targetState
                if (handler.c != null) {
                    for (entry in m2(handler.f)) {
                        entry.handleLifecycleEvent(event)
                    }
                }
            }
