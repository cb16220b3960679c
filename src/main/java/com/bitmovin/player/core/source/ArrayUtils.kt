package com.bitmovin.player.core.source

import com.bitmovin.media3.common.T0_2

/**
 * Copies the first [T0_2.length] elements of the backing array into a new list.
 */
internal fun T0_2.toList(): List<Any?> {
    val size = length
    // Presized to length, so the additions below never grow the list.
    val list = ArrayList<Any?>(size)
    for (index in 0..<size) {
        list.add(a[index])
    }
    return list
}
