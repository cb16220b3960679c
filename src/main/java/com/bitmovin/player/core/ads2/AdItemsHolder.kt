/*
 * Keeps view attachers; adding one replaces the list with an appended copy.
 */
package com.bitmovin.player.core.ads2

internal interface AdItemsHolder {
    var items: List<AdViewAttacher>

    fun addObserver(observer: AdViewAttacher) {
        items = items.plus(observer)
    }
}
