/*
 * When the buffering state is left, publishes a BufferingTimeEndEvent through the machine's event
 * dispatcher, carrying the exit duration.
 */
package app.player.state

internal class BufferingState(name: String?) : PlayerState(name) {
    override fun onExitState(
        machine: PlayerStateMachine,
        timestamp: Long,
        duration: Long,
        destinationPlayerState: PlaybackState
    ) {
        val eventPublisher = machine.eventDispatcher
        val bufferingTimeEndEvent = BufferingTimeEndEvent(machine, duration)
        eventPublisher.notify(bufferingTimeEndEvent)
    }
}
