package app.downloadmanager

import android.content.Context

/** Holds the application [context] for the download manager. */
class DownloadManagerFactory(val context: Context)
