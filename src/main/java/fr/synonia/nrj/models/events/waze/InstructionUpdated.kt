/*
 * Event that carries the new Waze SDK instruction, which may be null.
 */
package fr.synonia.nrj.models.events.waze

import com.waze.sdk.WazeSdkConstants

data class InstructionUpdated(val newInstruction: WazeSdkConstants.WazeInstructions?)
