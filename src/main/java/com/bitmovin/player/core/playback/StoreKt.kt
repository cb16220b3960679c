/*
 * Routes actions to states held in a registry, finding each target by class and id through one
 * map-lookup helper.
 */
package com.bitmovin.player.core.playback

import kotlin.reflect.KClass

internal fun Map<StoreRegistration, *>.findState(stateClass: KClass<out LabeledValue>, id: String?): LabeledValue? {
    // The safe cast returns null both when no entry exists and when the entry is not a
    // LabeledValue.
    return get(StoreRegistration(stateClass, id)) as? LabeledValue
}

internal fun SourceRegistry.dispatchSource(action: SourceAction) {
    // Source actions go to the SourceState whose id equals the action's sourceId; if none is
    // registered the action is dropped silently.
    val sourceId = action.sourceId
    val sourceState = getStateOrNull(SourceState::class, sourceId) as SourceState?
    sourceState?.dispatch(action)
}

internal fun SourceRegistry.dispatchPlayback(action: PlaybackAction) {
    // Playback and player states are looked up with a null id, so each is held once per registry.
    val playbackState = getStateOrNull(PlaybackState::class, null) as PlaybackState?
    playbackState?.dispatch(action)
}

fun SourceRegistry.dispatchPlayer(action: PlayerAction) {
    val playerState = getStateOrNull(PlayerState::class, null) as PlayerState?
    playerState?.dispatch(action)
}
