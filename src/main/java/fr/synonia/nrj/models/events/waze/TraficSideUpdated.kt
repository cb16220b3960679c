/*
 * Event with one nullable Boolean, so receivers must handle null separately.
 */
package fr.synonia.nrj.models.events.waze

data class TraficSideUpdated(val isUpdated: Boolean?)
