package app.resume

/** The episode progress sync, one instance for the app (registered as a Koin single). */
class EpisodeSync
