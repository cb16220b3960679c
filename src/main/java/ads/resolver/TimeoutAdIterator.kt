/*
 * Pulls results from an AdIterator under a timeout. Each failure is reported through trackError
 * and skipped until a success or the end of the iterator.
 */
package ads.resolver

import ad.vast.Wrapper
import ads.client.AdSource
import ads.error.AdErrorInfo
import app.timeout.runWithTimeout
import kotlin.time.Duration

class TimeoutAdIterator(
    private val iterator: AdIterator,
    private val trackError: suspend (AdErrorInfo, List<Wrapper>) -> Unit,
    private val timeout: Duration,
) : AdSource {

    private suspend fun processNext(): AdResult? {
        while (true) {
            val nextResult: AdResult? = iterator.next()
            val nextResultOrNull = nextResult
            if (nextResultOrNull == null) break
            else if (nextResultOrNull is SuccessResult) return nextResultOrNull.toLocal()
            else if (nextResultOrNull is ParseFailure) {

                trackError(nextResultOrNull.error, wrappersOf(nextResultOrNull))
            }
            else throw NoWhenBranchMatchedException()

            continue
        }

        return null
    }

    override suspend fun next(): AdResult? {

        suspend fun runIterator(): Result<AdResult?> {
            return runWithTimeout(timeout) {
                processNext()
            }
        }

        val result = runIterator()
        // Any failed Result, not only a timeout, is reported as WrapperErrorTimeout with an empty
        // chain, and the method then returns null.
        if (result.exceptionOrNull() == null) return result.getOrNull()
        trackError(AdErrorInfo.WrapperErrorTimeout, emptyList())
        return null
    }
}
