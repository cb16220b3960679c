/*
 * Wraps the list of Group entries, each with a name and tags.
 */
package fr.synonia.nrj.models

import java.util.ArrayList

data class LocalizedResponse(
    var groups : ArrayList<Group>
)
