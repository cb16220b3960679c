/*
 * Holds a resolved inline ad together with the wrapper chain above it.
 */
package ads.resolver

import ad.vast.InLine
import ad.vast.Wrapper

data class SuccessResult(
    val ad: InLine,
    val wrappers: List<Wrapper>
) : AdResult {

    override fun toString(): String = "Success(ad=$ad, wrappers=$wrappers)"
}
