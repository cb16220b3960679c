/*
 * Holds an optional view group, passing old and new values to the callback on each later
 * assignment.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import kotlin.properties.Delegates

internal class AdContainer(viewGroup: ViewGroup?) {
    var viewGroup: ViewGroup? by Delegates.observable(viewGroup) { _, old, new ->
        onChangeCallback?.invoke(old, new)
    }

    var onChangeCallback: ((ViewGroup?, ViewGroup?) -> Unit)? = null
}
