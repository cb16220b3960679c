package app.search.ui

/**
 * Kind 0 runs a plain search; any other kind also sends the validate-search event.
 */
internal class SearchTextHandler(private val owner: SearchViewModel, private val kind: Int) : Function1<String, Unit> {
    override fun invoke(query: String) {
        when (kind) {
            // A plain search, made while typing, comes with auto-completion.
            0 -> owner.search(query, true)
            else -> {
                // The validate event is sent before a search without auto-completion.
                owner.sendEventOnValidateSearch()
                owner.search(query, false)
            }
        }
    }
}
