// Cases of DispatchFunction that nothing in the app constructs (the app builds only case 6, the titles
// list's loading rows); they call the SQLite driver's statement, the audio-ad SDK's ad listener and
// companion view (not served), kotlinx.coroutines' dispatch internals, a library's listener registry
// and class-name reader, and the audio-ad SDK's generated Room event mappers: library internals
// with no public equivalent. Moved here from DispatchFunction.kt as they stood (case label, lines
// and comments); this file stays out of the build.

package app.dispatch3

import ads.AdListener
import android.content.Context
import androidx.compose.ui.graphics.toArgb
import app.dispatch4.DispatchGroup
import app.dispatch4.DispatchItem
import app.sqlite.EventMappers
import app.sqlite.EventRecord
import app.theme.AppColors
import com.ad.core.companion.AdCompanionView
import database.SqliteStatement
import dispatch.Dispatchable
import listeners.ListenerEvent
import listeners.ListenerRegistry
import naming.ClassNames
import placeholder.AdCompanionListener
import timber.log.Timber

            0 -> {
                val f = it as SqliteStatement
                f.executeUpdateDelete()
            }
            1 -> {
                val f = it as SqliteStatement
                f.executeInsert()
            }
            2 -> {
                val f = it as SqliteStatement
                f.execute()
            }
            3 -> {
                val s = it as AdListener
                s.onAdSkipped()
            }
            4 -> {
                val s = it as AdListener
                s.onAdBreakFinished()
            }
            5 -> {
                val s = it as AdListener
                s.onAdFinished()
            }
            7 -> {
                // invoke every registered listener
                synchronized(ListenerRegistry.lock) {
                    val listeners = ListenerRegistry.listeners
                    for (i in listeners.indices) {
                        listeners[i].invoke(it)
                    }
                }
            }
            8 -> {
                // Only the type check takes effect; the result is Unit.
                it as ListenerEvent
                Unit
            }
            9 -> {
                (it as Dispatchable) as? DispatchItem
            }
            10 -> {
                (it as Dispatchable) as? DispatchGroup
            }
            11 -> {
                val f = it as KClass<*>
                ClassNames.getFullName(f)
            }
            14 -> {
                val f = it as EventRecord
                EventMappers._accessToAdEventData(f)
            }
            15 -> {
                val f = it as EventRecord
                EventMappers._accessToEventData(f)
            }
            18 -> {
                val cast = it as Context
                // Inside also, it is the new view, not the Context.
                AdCompanionView(cast).also {
                    // Timber's tag applies only to the next log call, so it must come right before
                    // Timber.d.
                    Timber.tag("COMPANIONVIEW")
                    Timber.d("create Ad Companion View")
                    it.setBackgroundColor(AppColors.companionBackground.toArgb())
                    it.setListener(AdCompanionListener())
                }
            }

