// Cases of CallbackDispatcher that nothing in the app constructs; they call Compose text's (FontFamilyResolverImpl, TypefaceRequestCache, EditProcessor lambdas), kotlinx.coroutines' (the Android handler dispatcher, the mutex) and the Bitmovin player and analytics SDKs' internals that have no public equivalent.
// Moved here from CallbackDispatcher.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search.ui

import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.internal.InternalEventEmitter
import app.handler.PendingHandler
import app.invalidation.DispatchRunnable
import app.sync.CoroutineMutex
import app.sync.LockRequest

            22 -> {
                val typefaceResult = p1 as Function1<Any?, Any?>
                val request = receiver as FontFamilyResolverImpl
                val typefaceRequest = payload as TypefaceRequest
                val result = FontFamilyResolverImpl.a(request, typefaceRequest, typefaceResult)
                return result
            }
            23 -> {
                val request = payload as TypefaceRequest
                val typefaceResult = p1 as TypefaceResult
                val result = TypefaceRequestCache.a(receiver as TypefaceRequestCache, request, typefaceResult)
                return result
            }
            24 -> {
                val processor = payload as EditProcessor
                val command = p1 as EditCommand
                val result = EditProcessor.a(receiver as EditCommand, processor, command)
                return result
            }
            28 -> {
                val emitter = payload as InternalEventEmitter
                val load = p1 as SourceEvent.Load
                val result = com.bitmovin.player.analytics.a.g_2.b(
                    receiver as com.bitmovin.player.analytics.a.g_2,
                    emitter,
                    load
                )
                return result
            }
            else -> {
                val config = payload as SourceConfig
                val error = p1 as OfflineEvent.Error
                return com.bitmovin.player.core.G0.g_2.b(receiver as OfflineContentManagerListener, config, error)
            }

            13 -> {
                val error = p1 as Throwable?
                val pending = receiver as PendingHandler
                val token = payload as DispatchRunnable
                // The pending callback is removed whether or not the completion carried an error.
                pending.handler.removeCallbacks(token)
                return Unit
            }
            17 -> {
                val error = p1 as Throwable?
                val owner = (payload as LockRequest).owner
                (receiver as CoroutineMutex).unlock(owner)
                return Unit
            }
