/*
 * The playback state reported once the video player is destroyed.
 */
package app.player2

object IdlePlaybackState : VideoState()
