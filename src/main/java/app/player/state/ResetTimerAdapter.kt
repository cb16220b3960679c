/*
 * Wraps a host's onResetTimerFinished as a ResetTimerListener. Equality and hash come from the
 * bound reference target::onResetTimerFinished, so separate adapters over the same host match.
 */
package app.player.state

import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts [ResetTimerHost.onResetTimerFinished] of a host to a [ResetTimerListener].
 */
class ResetTimerAdapter(private  val target : ResetTimerHost, private val makeSwitch: Int) : ResetTimerListener, FunctionAdapter
{
    override fun onFinished() = when(makeSwitch) { 1 -> {  target.onResetTimerFinished() } else -> { target.onResetTimerFinished() } }
    override val functionDelegate: Function<*> get() = when(makeSwitch) { 0 -> {  target::onResetTimerFinished } else -> { target::onResetTimerFinished } }

    // Two adapters over the same host are equal even when their makeSwitch values differ, since
    // both delegates are the same bound reference.
    override fun equals(other: Any?): Boolean = when(makeSwitch)
    {
        0-> other is ResetTimerListener && other is FunctionAdapter && this.functionDelegate == other.functionDelegate
        else -> other is ResetTimerListener && other is FunctionAdapter && this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = when(makeSwitch) { 0 -> {  this.functionDelegate.hashCode() } else -> { this.functionDelegate.hashCode() } }
}
