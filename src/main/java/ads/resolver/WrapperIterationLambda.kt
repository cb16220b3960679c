/*
 * Reports each collected ParseFailure in order, with its wrapper chain, through the tracker.
 */
package ads.resolver

class WrapperIterationLambda(
    private val wrappers: ArrayList<ParseFailure>,
    private val chain: ErrorTracker,
) {
    suspend operator fun invoke() {

        for (item in wrappers) {
            chain.trackError(item.error, wrappersOf(item))
        }
    }
}
