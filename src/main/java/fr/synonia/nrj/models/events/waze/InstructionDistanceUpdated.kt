/*
 * Immutable event that carries a nullable String and a nullable Int.
 */
package fr.synonia.nrj.models.events.waze

data class InstructionDistanceUpdated(val s: String?, val i: Int?)
