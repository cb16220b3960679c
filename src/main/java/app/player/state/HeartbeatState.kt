/*
 * Entering resets the machine's identical-error reporting limiter and turns the heartbeat on.
 * Leaving reports a HeartbeatDisableEvent with the duration before turning the heartbeat off.
 */
package app.player.state

internal class HeartbeatState(name: String?) : PlayerState(name) {
  override fun onEnterState(machine: PlayerStateMachine, enterPayload: Void?) {
    machine.resetIdenticalErrorReportingLimiter()
    machine.enableHeartbeat()
  }

  override fun onExitState(
    machine: PlayerStateMachine,
    timestamp: Long,
    duration: Long,
    destinationPlayerState: PlaybackState
  ) {
    val heartbeatDisableEvent = HeartbeatDisableEvent(machine, duration)
    machine.eventDispatcher.notify(heartbeatDisableEvent)
    machine.disableHeartbeat()
  }
}
