/*
 * Event carrying a nullable URL with progress and total as ints.
 */
package fr.synonia.nrj.models.events

class DownloadProgressEvent(val url: String?, val progress: Int, val total: Int)
