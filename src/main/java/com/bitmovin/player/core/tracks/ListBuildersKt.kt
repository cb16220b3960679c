package com.bitmovin.player.core.tracks

// Builds a list by handing [block] a function that appends its argument to the list.
inline fun buildList(block: ((Any?) -> Unit) -> Unit): List<Any?> {
    // Each call of the appender adds to the standard buildList's list, so call order is kept.
    return kotlin.collections.buildList<Any?> { block { add(it) } }
}
