/*
 * Event carrying a nullable title and the id of a radio.
 */
package fr.synonia.nrj.models.events

class DownloadStartEvent(val title: String?, val radioId: Int)
