package local

import fr.zenrevan.nrjnetwork.api.ApiService

/**
 * The profile module's store of content read from the content API; no member of it is called yet.
 */
class LocalStore(private val api: ApiService)
