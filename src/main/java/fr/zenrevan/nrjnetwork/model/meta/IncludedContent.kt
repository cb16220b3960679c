package fr.zenrevan.nrjnetwork.model.meta

import fr.zenrevan.nrjnetwork.model.ContentType

/**
 * Base of every content object the API returns, in lists or in a response's included list. The
 * concrete class is chosen from type by IncludedContentDeserializer.
 */
abstract class IncludedContent(
    open val type: ContentType,
    open val id: Int
)
