/*
 * Fetches one VAST document and resolves it with the owning VastResolver. It uses the owner's data
 * source factory, macro replacer and parser, so every call shares that configuration. Transport
 * errors are returned as they are, parse failures become XmlParsingError, and success hands off to
 * owner.resolve.
 */
package ads.resolver

import ads.client.ResolvedAd
import ads.error.AdError2
import ads.error.AdErrorInfo
import app.result.Err
import app.result.Ok
import app.result.Result
import kotlinx.coroutines.CoroutineScope
import parser.ParseException
import kotlin.time.Duration

class FetchVastLambda(
    private val owner: VastResolver,
    private val vast: String,
    private val timeout: Duration,
    private val scope: CoroutineScope,
) {
    suspend operator fun invoke(): Result<ResolvedAd, AdErrorInfo> {
        // replaceVast is used here instead of the manifest macro set.
        val responseDator = owner.dataSourceFactory.create(owner.macroReplacer.replaceVast(vast)).fetch()
        val vastAdData = when (responseDator) {

            is Ok -> {

                try {
                    owner.xmlParser.parse(responseDator.data)
                } catch (e: ParseException) {
                    return Err(
                        AdError2(
                            e.message ?: "XML parsing failed. The XML tree might be invalid.",
                            AdErrorInfo.XmlParsingError
                        )
                    )
                }
            }

            is Err -> return responseDator
        }
        // This passes on the same timeout and scope this instance was built with.
        return owner.resolve(vastAdData, timeout, scope)
    }
}
