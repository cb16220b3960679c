/*
 * Times player startup. Entering starts the startup timer. Leaving cancels it and adds the exit
 * duration to the machine's startup total.
 */
package app.player.state

internal class StartupState(name: String?) : PlayerState(name) {
  override fun onEnterState(machine: PlayerStateMachine, enterPayload: Void?) {
    machine.startupTimer.start()
  }

  override fun onExitState(
    machine: PlayerStateMachine,
    timestamp: Long,
    duration: Long,
    destinationPlayerState: PlaybackState
  ) {
    machine.startupTimer.cancel()
    machine.addStartupTime(duration)
    // Only a move to PLAYING reads and resets the accumulated startup time, reports it, and marks
    // startup as reported. Every other exit only adds the duration.
    if (destinationPlayerState === State.PLAYING) {
      // an instant startup still adds 1
      if (duration == 0L) {
        machine.addStartupTime(1L)
      }
      val timer = machine.playerStats.getAndResetPlayerStartupTime()
      val startUpEndEvent = PlayerStartupEndEvent(machine, timer)
      machine.eventDispatcher.notify(startUpEndEvent)
      machine.startupReported = true
    }
  }
}
