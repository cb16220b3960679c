/*
 * Event whose single flag is nullable, so null, true and false differ.
 */
package fr.synonia.nrj.models.events.waze

data class NavigationStatusChanged(val isChanged: Boolean?)
