/*
 * Immutable grouping of one program's episodes for a single date, with that program's identifiers
 * and titles.
 */
package fr.synonia.nrj.models

import java.util.ArrayList

data class PodcastPerDay(
    val podcast_list_file : ArrayList<Episode>,
    val program_date : String,
    val publication_date : String,
    val program_file : Boolean,
    val program_id : Int,
    val program_title : String,
    val title : String
)
