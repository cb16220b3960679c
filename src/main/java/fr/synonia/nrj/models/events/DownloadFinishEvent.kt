/*
 * Event carrying a nullable URL and title plus a radio id.
 */
package fr.synonia.nrj.models.events

class DownloadFinishEvent(val url: String?, val title: String?, val radioId: Int)
