/*
 * Leaving the error state publishes an ErrorStateEndEvent built from the machine and this state
 * object.
 */
package app.player.state

internal class ErrorState(name: String?) : PlayerState(name) {
  override fun onExitState(
    machine: PlayerStateMachine,
    timestamp: Long,
    duration: Long,
    destinationPlayerState: PlaybackState
  ) {
    val evt = ErrorStateEndEvent(
      machine,
      this
    )
    machine.eventDispatcher.notify(
      evt
    )
  }
}
