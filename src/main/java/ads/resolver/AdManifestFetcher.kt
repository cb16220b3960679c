/*
 * Fetches an ad manifest and turns it into a ResolvedAd, falling back to VAST resolution when the
 * document is not valid VMAP. Each path first rewrites the URL with macroReplacer, fetches it
 * through a data source from dataSourceFactory, and parses the body with xmlParser.
 * fetchAndResolve does fetch, parse, VMAP parse and fallback under one timeout. fetchXml and
 * resolveVmap each do one stage without a timeout. Transport errors pass through unchanged, while
 * XML and VMAP failures become AdError2 values with a specific code.
 */
package ads.resolver

import ads.client.AdClient
import ads.client.ResolvedAd
import ads.client.VastClient
import ads.datasource.DataSourceFactory
import ads.error.AdError2
import ads.error.AdErrorInfo
import ads.error.AdResponseError
import ads.error.VmapErrorCode
import ads.macro.MacroReplacer
import ads.vmap.VmapParser
import ads.xml.VastAdData2
import app.result.Err
import app.result.Ok
import app.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withTimeoutOrNull
import parser.Factory
import parser.ParseException
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration

class AdManifestFetcher(
    private val vmapParser: VmapParser,
    private val dataSourceFactory: DataSourceFactory,
    private val macroReplacer: MacroReplacer,
    override val vastClient: VastClient,
    private val xmlParser: Factory
) : AdClient {

    override suspend fun fetchAndResolve(
        url: String,
        timeout: Duration
    ): Result<ResolvedAd, AdErrorInfo> {
        // The supervisor scope is handed to vastClient.resolve, so coroutines it starts there do
        // not cancel one another when one fails.
        val scope = CoroutineScope(coroutineContext + SupervisorJob())
        // On timeout withTimeoutOrNull yields null, and the return below maps that null to
        // AdResponseRetrievalError.
        val result: Result<ResolvedAd, AdErrorInfo>? = withTimeoutOrNull(timeout) {
            val responseDator = dataSourceFactory.create(macroReplacer.replaceAdManifest(url)).fetch()

            val vastAdData = when (responseDator) {
                is Ok -> {
                    try {
                        // Here an XML failure is reported as VmapParsingError, unlike fetchXml,
                        // which uses XmlParsingError.
                        xmlParser.parse(responseDator.data)
                    } catch (e: ParseException) {
                        return@withTimeoutOrNull Err(
                            AdError2(
                                e.message ?: "XML parsing failed. The XML tree might be invalid.",
                                VmapErrorCode.VmapParsingError
                            )
                        )
                    }
                }
                is Err -> return@withTimeoutOrNull responseDator
            }
            val vmapResult = when (val parseResult = vmapParser.parse(vastAdData)) {
                is Ok -> Ok(ResolvedAd(parseResult.data.id, parseResult.data.adData))
                is Err -> parseResult
            }
            when (vmapResult) {
                is Ok -> return@withTimeoutOrNull vmapResult

                is Err -> {
                    return@withTimeoutOrNull when (vmapResult.error) {
                        // Only VmapSchemaError falls back to vastClient.resolve on the already
                        // parsed data. Any other VMAP error is rewrapped as VmapParsingError. The
                        // fallback receives the full timeout value, but the outer
                        // withTimeoutOrNull still bounds it.
                        VmapErrorCode.VmapSchemaError -> vastClient.resolve(vastAdData, timeout, scope)
                        else -> Err(AdError2(vmapResult.error.message, VmapErrorCode.VmapParsingError))
                    }
                }
            }
        }

        return result ?: Err(AdResponseError(VmapErrorCode.AdResponseRetrievalError))
    }

    /**
     * Here a parse failure is tagged XmlParsingError, and nothing bounds the fetch with a timeout.
     */
    override suspend fun fetchXml(url: String): Result<VastAdData2, AdErrorInfo> {
        val replacedUrl = macroReplacer.replaceAdManifest(url)
        val dataSource = dataSourceFactory.create(replacedUrl)
        val responseDator = dataSource.fetch()
        return when (responseDator) {
            is Ok -> {
                try {
                    Ok(xmlParser.parse(responseDator.data))
                } catch (e: ParseException) {
                    Err(AdError2(e.message ?: "XML parsing failed. The XML tree might be invalid.", AdErrorInfo.XmlParsingError))
                }
            }
            is Err -> responseDator
        }
    }

    /**
     * This has no VAST fallback, and the error keeps its own code rather than being mapped to
     * VmapParsingError.
     */
    override suspend fun resolveVmap(vastAdData: VastAdData2): Result<ResolvedAd, AdErrorInfo> {

        val parseResult = vmapParser.parse(vastAdData)
        return when (parseResult) {

            is Ok -> {
                val vmapResult = parseResult.data
                Ok(ResolvedAd(vmapResult.id, vmapResult.adData))
            }

            is Err -> Err(AdError2(parseResult.error.message, parseResult.error))
        }
    }
}
