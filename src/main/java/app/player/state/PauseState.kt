/*
 * Leaving the pause state publishes a PauseTimeEndEvent carrying the exit duration to the
 * machine's dispatcher.
 */
package app.player.state

internal class PauseState(name: String?) : PlayerState(name) {
  override fun onExitState(
    machine: PlayerStateMachine,
    timestamp: Long,
    duration: Long,
    destinationPlayerState: PlaybackState
  ) {
    val evt = PauseTimeEndEvent(machine, duration)
    machine.eventDispatcher.notify(evt)
  }
}
