/*
 * Groups an optional search string, the web radios to show and the wall's metadata.
 */
package app.wall

import fr.zenrevan.nrjnetwork.model.MetaWall
import fr.zenrevan.nrjnetwork.model.WebRadio

data class WallWebradioSearch(
    val search: String?,
    val webradios: List<WebRadio>,
    val metaWall: MetaWall,
)
