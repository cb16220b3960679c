package app.download

/** The app-wide download state, one instance for the app (registered as a Koin single). */
class DownloadState
