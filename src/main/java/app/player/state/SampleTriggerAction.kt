/*
 * Notifies a listener with the machine, the time since machine.timePrecise, and the seeking flag.
 */
package app.player.state

internal class SampleTriggerAction(
    val machine : PlayerStateMachine,
    val timeNow: Long,
    val seeking : Boolean
) : (SampleTriggerListener) -> Unit
{
    override operator fun invoke(listener : SampleTriggerListener) =
        listener.onTriggerSample(this.machine, timeNow - this.machine.timePrecise, this.seeking)
}
