package fr.zenrevan.nrjnetwork.model.meta

import fr.zenrevan.nrjnetwork.model.ContentType

/**
 * Base of every content object the API returns, in lists or in a response's included list. The
 * concrete class is chosen from type by IncludedContentDeserializer. type and id are the
 * subclass's own fields (Gson reads each JSON name into one field only), so the constructor only
 * takes them for the subclasses' calls.
 */
@Suppress("UNUSED_PARAMETER")
abstract class IncludedContent(
    type: ContentType,
    id: Int
) {
    abstract val type: ContentType
    abstract val id: Int
}
