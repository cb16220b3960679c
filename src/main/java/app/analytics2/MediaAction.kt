package app.analytics2

/**
 * The playback step a rich-media event reports.
 */
enum class MediaAction {
    Play,
    Pause,
    Resume,
    Stop,
}
