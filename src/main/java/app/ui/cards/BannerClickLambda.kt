package app.ui.cards

/**
 * Click on the banner of the marketing pager's page [page]: hands the page to [onClick]. [caseId]
 * 0 is the banner card.
 */
class BannerClickLambda(
    private val page: Int,
    private val caseId: Int,
    private val onClick: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick(page)
    }
}
