package app.localsearch

/** The local search's callbacks, merged into one: [caseId] 1 loads the web radios again. */
class LocalSearchRetry(private val viewModel: LocalSearchViewModel, private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            1 -> viewModel.load()
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
