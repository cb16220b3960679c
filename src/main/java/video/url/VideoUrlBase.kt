package video.url

/**
 * Being sealed, its subclasses must be declared in this module and package.
 */
sealed class VideoUrlBase
