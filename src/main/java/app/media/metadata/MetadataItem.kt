package app.media.metadata

/** One field of the metadata a stream sends in band (ICY title or url), as a key and its value. */
data class MetadataItem(val key: String, val value: String)
