/*
 * Event carrying an app name, which may be null.
 */
package fr.synonia.nrj.models.events

class AppDownloadEvent(val appName: String?)
