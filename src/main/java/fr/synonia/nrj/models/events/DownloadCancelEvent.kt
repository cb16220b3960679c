/*
 * Event carrying one download URL, which may be null.
 */
package fr.synonia.nrj.models.events

class DownloadCancelEvent(val url: String?)
