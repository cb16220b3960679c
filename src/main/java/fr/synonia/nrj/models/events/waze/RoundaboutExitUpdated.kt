/*
 * Event whose single nullable Int field is named instruction.
 */
package fr.synonia.nrj.models.events.waze

data class RoundaboutExitUpdated(val instruction: Int?)
