package com.bitmovin.player.base.internal.util

import com.bitmovin.player.base.coroutine.DispatcherProviderImpl
import com.bitmovin.player.base.coroutine.NamedCoroutineScope
import com.bitmovin.player.base.internal.InternalPlayerApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

@InternalPlayerApi
interface BitmovinCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext

    /**
     * Scopes created through the extension functions reuse this provider.
     */
    val dispatchers: DispatcherProvider

    @InternalPlayerApi
    companion object {
        /**
         * Creates a [BitmovinCoroutineScope] with [CoroutineName] set to [name].
         *
         * If no name is given, then root coroutine scope is created, with a `"root_scope_provider"` name.
         *
         * @param name The name of the coroutine scope provider.
         *
         * @return A [BitmovinCoroutineScope] instance.
         */
        fun create(name: String = "root_scope_provider"): BitmovinCoroutineScope {
            // This is always a root scope: with no parent job it lives until it is cancelled
            // itself, and it runs on the main dispatcher.
            return NamedCoroutineScope(name = name, dispatchers = DispatcherProviderImpl())
        }
    }
}
