/*
 * Extension functions that derive child scopes from a BitmovinCoroutineScope. Each new
 * NamedCoroutineScope takes the parent's job as its supervisor parent and shares the parent's
 * DispatcherProvider, so cancelling the parent cancels every derived scope.
 */
@file:JvmName("BitmovinCoroutineScopeKt")

package com.bitmovin.player.base.internal.util

import com.bitmovin.player.base.coroutine.NamedCoroutineScope
import com.bitmovin.player.base.internal.InternalPlayerApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

@InternalPlayerApi
fun BitmovinCoroutineScope.createSubScope(name: String): BitmovinCoroutineScope {
    // No dispatcher is passed here, so the sub scope runs on dispatchers.main even when the parent
    // uses another dispatcher.
    return NamedCoroutineScope(
        name = name,
        job = coroutineContext.job,
        dispatchers = this.dispatchers,
    )
}

@InternalPlayerApi
fun BitmovinCoroutineScope.createMainScope(name: String? = null): CoroutineScope {
    return createChildScope(name, dispatchers.main)
}

@InternalPlayerApi
fun BitmovinCoroutineScope.createIoScope(name: String? = null): CoroutineScope {
    return createChildScope(name, dispatchers.io)
}

@InternalPlayerApi
fun BitmovinCoroutineScope.createDefaultScope(name: String? = null): CoroutineScope {
    return createChildScope(name, dispatchers.default)
}

private fun BitmovinCoroutineScope.createChildScope(name: String?, dispatcher: CoroutineDispatcher):
    BitmovinCoroutineScope {
    return NamedCoroutineScope(
        name = name ?: dispatcher.toString(),
        job = coroutineContext.job,
        dispatchers = this.dispatchers,
        dispatcher = dispatcher,
    )
}
