/*
 * Event carrying a single flag, isPlaying, to its subscribers.
 */
package fr.synonia.nrj.models.events

class PlayingStateChangeEvent(val isPlaying: Boolean)
