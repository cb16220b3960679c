/*
 * Event that carries a street name, which may be null when posted.
 */
package fr.synonia.nrj.models.events.waze

data class StreetNameChanged(val name: String?)
