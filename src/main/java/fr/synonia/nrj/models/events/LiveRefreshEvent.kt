/*
 * Event with no data; subscribers react to its type alone.
 */
package fr.synonia.nrj.models.events

class LiveRefreshEvent
