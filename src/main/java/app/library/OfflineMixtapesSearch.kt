/*
 * Holds the offline mixtape query, a searching flag and the downloaded mixtape entities to list.
 */
package app.library

import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity

data class OfflineMixtapesSearch(
    val search: String?,
    val searching: Boolean,
    val mixtapes: List<DownloadedMixtapeEntity>
)
