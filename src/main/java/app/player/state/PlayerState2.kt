package app.player.state

/**
 * The `PlayerState2` class, a base player state that keeps its name and the data attached on entering it.
 */
open class PlayerState2(override val name: String) : PlaybackState
{
    // --  P R O P E R T I E S  -----------------------------------------------------------------------------------------
    /** Some data object, which is attached to the state object. */
    public  var machineData: Any? = null

    // --  P U B L I C   M E T H O D S  ---------------------------------------------------------------------------------
    /** @suppress  */
    override fun onEnterState(machine: PlayerStateMachine, machineData: Any?)
    {
        // Overwritten on every entry, with null too. Exit never clears it, so the last data stays
        // readable after the state is left.
        this.machineData = machineData
    }

    /** @suppress  */
    override fun onExitState(machine: PlayerStateMachine, timeNow: Long, timeEnd: Long, destinationPlayerState: PlaybackState) { }

    /** @suppress  */
    override fun toString(): String = name
}
