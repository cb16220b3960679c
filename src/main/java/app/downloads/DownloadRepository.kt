package app.downloads

import app.analytics2.AtInternetTracker

/** Run when the user has signed up: tags the account creation. */
class DownloadRepository(private val tagger: AtInternetTracker) {
    fun execute(params: Unit) {
        tagger.sendAuthSignupTag(false)
    }
}
