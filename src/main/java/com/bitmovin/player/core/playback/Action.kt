package com.bitmovin.player.core.playback

/**
 * StateStore dispatches followUps after this action, in list order; by default there are none.
 */
sealed class Action {

    /**
     * A set of actions sent to the store following the processing of the current [Action].
     */
    open val followUps: List<Action> = emptyList()
}
