/*
 * Loads the VAST document behind one wrapper's ad tag URI and returns the ads it yields, after
 * checking that the wrapper chain may grow.
 */
package ads.resolver

import ad.vast.Wrapper
import app.result.Err
import app.result.Ok
import app.result.Result
import deficiency.VastError

class DefaultWrapperResolver(
    private val loadingParser: VastLoader,
) : WrapperResolver {

    override suspend fun resolveWrapper(
        wrapper: Wrapper,
        maxWrappers: Int,
        chain: List<Wrapper>,
    ): Result<List<VastAd>, VastError> {
        // With maxWrappers 5, a chain of 5 is refused; a last chain entry whose
        // followAdditionalWrappers is false also refuses, while null does not.
        if (chain.size >= maxWrappers || chain.lastOrNull()?.followAdditionalWrappers == false) {
            return Err(VastError.WrapperErrorTooManyWrappers)
        }

        return when (val dataSourceResult = loadingParser.load(wrapper.vastAdTagUri)) {
            is Ok -> {
                val ads = dataSourceResult.value.ads
                if (ads.isEmpty()) return Err(VastError.WrapperErrorNoVastResponse)

                val filteredAds = AdUtils.filterAds(ads, wrapper.allowMultipleAds).filterNotNull()
                if (filteredAds.isEmpty()) return Err(VastError.GeneralWrapperError)

                Ok(filteredAds)
            }
            is Err -> {
                // The load error's detail is dropped here.
                Err(VastError.GeneralWrapperError)
            }
        }
    }
}
