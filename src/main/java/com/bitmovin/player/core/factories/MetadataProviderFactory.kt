/*
 * Gets the metadata provider by asking the given PlayerFactory for its shared instance for the
 * context.
 */
package com.bitmovin.player.core.factories

import android.content.Context
import com.bitmovin.player.core.util.PlayerFactory

internal abstract class MetadataProviderFactory {
    companion object {
        fun createMetadataProvider(
            dependencyCreator: PlayerFactory,
            context: Context,
        ) = dependencyCreator.provideSharedInstance(context)
    }
}
