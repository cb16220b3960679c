/*
 * Event carrying a start time and an elapsed time as Longs.
 */
package fr.synonia.nrj.models.events

class CountDownTimerTickEvent(val startTime: Long, val elapsedTime: Long)
