package app.analytics

/**
 * Implémentation no-op : laisse passer les données telles quelles.
 */
object IdentityCodec : Codec {
    /**
     * decode(encode(x)) returns x for every string, the empty one included.
     */
    override fun encode(data: String): String = data
    override fun decode(data: String): String = data
}
