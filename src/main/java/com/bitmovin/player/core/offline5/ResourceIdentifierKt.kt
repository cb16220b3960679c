package com.bitmovin.player.core.offline5

import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.player.api.offline.ResourceIdentifierCallback

/**
 * Creates a function that resolves the resource identifier of a Media3 DataSpec with the given callback.
 *
 * The key of the DataSpec is used, or its URI if it has no key.
 */
internal fun asResolver(callback: ResourceIdentifierCallback): (DataSpec) -> String {
    return fun(dataSpec: DataSpec) = callback.resolveIdentifier(dataSpec)
}

/**
 * The DataSpec key takes precedence. The URI string is used only when the key is null.
 */
private fun ResourceIdentifierCallback.resolveIdentifier(dataSpec: DataSpec) =
    resolveIdentifier(dataSpec.key ?: dataSpec.uri.toString())
