/*
 * Holds an AdErrorInfo together with one Wrapper and a list of Wrappers, as one kind of AdResult.
 */
package ads.resolver

import ad.vast.Wrapper
import errors.AdErrorInfo

internal data class ParseFailure(
    val error: AdErrorInfo,
    val wrapper: Wrapper,
    val wrappers: List<Wrapper>,
) : AdResult {
    override fun toString(): String = "Failure(error=$error, wrapper=$wrapper, wrappers=$wrappers)"
}
