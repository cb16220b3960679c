/*
 * Entering publishes a PlayerQualityEvent for the machine. Leaving clears the machine's current
 * session to null, whatever the destination state.
 */
package app.player.state

internal class SessionState(name: String?) : PlayerState(name) {
  override fun onEnterState(machine: PlayerStateMachine, enterPayload: Void?) {
    machine.eventDispatcher.notify(
      PlayerQualityEvent(
        machine
      )
    )
  }

  override fun onExitState(
    machine: PlayerStateMachine,
    timestamp: Long,
    duration: Long,
    destinationPlayerState: PlaybackState
  ) {
    machine.currentSession = null
  }
}
