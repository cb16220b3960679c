/*
 * Signs a video URL only when the video is secured: it fetches a token for the brand and source
 * and appends it as an hdnts query parameter. Unsecured URLs pass through unchanged without any
 * fetch. A failed fetch becomes an Error result that carries the use case's message and is logged
 * at error level.
 */
package video.url

import timber.log.Timber

class AkamaiUrlSigner(
    private val getAkamaiTokenForVideoUseCase: AkamaiTokenUseCase
) {
    sealed class AkamaiUrlResult {
        data class Success(val url: String) : AkamaiUrlResult()
        data class Error(val message: String) : AkamaiUrlResult()
    }

    suspend operator fun invoke(
        url: String,
        brandId: Int,
        sourceId: Int,
        isSecured: Boolean
    ): AkamaiUrlResult {
        if (!isSecured) {
            Timber.tag("g").d("Video is not secured, returning URL as-is")
            return AkamaiUrlResult.Success(url)
        }

        Timber.tag("g").d("Video is secured, fetching Akamai token for brandId=$brandId, sourceId=$sourceId")

        return when (val tokenResult = getAkamaiTokenForVideoUseCase(brandId, sourceId)) {
            is AkamaiTokenUseCase.TokenResult.Success -> {
                val token = tokenResult.token
                // The separator is chosen so the query stays well formed. A URL ending in ? or &
                // needs none, and one already containing ? gets &. Otherwise it gets ?, so x.m3u8
                // becomes x.m3u8?hdnts=<token> and x.m3u8?a=1 becomes x.m3u8?a=1&hdnts=<token>.
                val endsWithSeparator = url.endsWith("?") || url.endsWith("&")
                val separator = when {
                    endsWithSeparator -> ""
                    url.contains("?") -> "&"
                    else -> "?"
                }

                val modifiedUrl = "$url${separator}hdnts=$token"
                Timber.tag("g").d("Token appended to URL successfully")
                AkamaiUrlResult.Success(modifiedUrl)
            }

            is AkamaiTokenUseCase.TokenResult.Error -> {
                Timber.tag("g").e("Failed to get Akamai token: ${tokenResult.message}")
                AkamaiUrlResult.Error(tokenResult.message)
            }
        }
    }

    companion object
}
