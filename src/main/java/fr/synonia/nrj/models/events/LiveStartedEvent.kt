/*
 * Empty event that LiveReceiver posts on the event bus.
 */
package fr.synonia.nrj.models.events

class LiveStartedEvent
