/*
 * Fetches a VAST document and resolves it into a VastAdBreak within a time limit. fetchAndResolve
 * replaces macros, fetches and parses the XML, then calls resolve with the same timeout and a
 * scope of its own. resolve parses the ads, resolves sequenced ads up front and regular ads
 * through a TimeoutAdIterator, and builds the ad break from what LocalPlayer returns. The
 * document's Error values are reported to the VastTracker only when resolution ends in an
 * AdFailure, and a timeout returns WrapperErrorTimeout without that reporting.
 */
package ads.resolver

import app.result.Err
import app.result.Ok
import app.result.Result
import client.VastAdBreak
import client.VastClient
import client.VastTracker
import datasource.DataSourceFactory
import deficiency.AdError
import deficiency.AdFailure
import deficiency.AdResponseError
import deficiency.VastError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import macro.MacroReplacer
import parser.XmlParser
import xml.VastAdData
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration

class VastResolver(
    private val vastParser: VastParser,
    private val macroReplacer: MacroReplacer,
    private val dataSourceFactory: DataSourceFactory,
    private val vastWrapperResolver: WrapperResolver,
    private val vastTracker: VastTracker,
    private val xmlParser: XmlParser
) : VastClient {

    override suspend fun fetchAndResolve(vast: String, timeout: Duration): Result<VastAdBreak, AdError<*>> {
        val coroutineContext = coroutineContext
        // SupervisorJob() has no parent and replaces the caller's job, so coroutines launched here
        // are not cancelled when the caller or its timeout ends, and one failing child does not
        // cancel the others.
        val scope = CoroutineScope(coroutineContext + SupervisorJob())
        // A null from withTimeoutOrNull means the time ran out, and it becomes an AdResponseError
        // with WrapperErrorTimeout.
        return withTimeoutOrNull(timeout) {
            // Resolve macros
            val url = macroReplacer.replaceVast(vast)
            // Create data source
            val dataSource = dataSourceFactory.create(url)
            // Fetch VAST data
            when (val fetchResult = dataSource.fetch()) {
                is Ok -> {
                    val vastXml = fetchResult.value
                    // resolve gets the full timeout again, but it still runs inside this outer
                    // limit.
                    return@withTimeoutOrNull resolve(xmlParser.parse(vastXml), timeout, scope)
                }
                is Err -> return@withTimeoutOrNull fetchResult
            }
        } ?: Err<VastAdBreak, AdError<*>>(
            AdResponseError(
                VastError.WrapperErrorTimeout
            )
        )
    }

    override suspend fun resolve(vast: VastAdData, timeout: Duration, scope: CoroutineScope): Result<VastAdBreak, AdError<*>> {
        // This is set only when parsing succeeds, and it is read after the timeout block to report
        // the Error values.
        var errors: List<String> = emptyList()
        val result = withTimeoutOrNull(timeout) {
            // Create error tracker
            val errorTracker = ErrorTracker(vastTracker, emptyList())

            when (val parserResult = vastParser.parse(vast)) {
                is Ok -> {
                    val vastAdBreak = parserResult.value
                    // Extract errors for tracking
                    errors = vastAdBreak.errors
                    // Extract ads from the VAST vastAdData
                    val allAds = vastAdBreak.ads.ifEmpty {
                        // No ads: fail without a specific error
                        return@withTimeoutOrNull Err<VastAdBreak, AdError<*>>(AdFailure())
                    }

                    // Ads with a sequence value are resolved together up front, while ads without
                    // one go to the timeout iterator below.
                    val sequenceAds = allAds.filter { it.sequence != null }
                    val regularAds = allAds.filter { it.sequence == null }

                    val wrapperSequence = AdUtils.createAdSequence(vastWrapperResolver, sequenceAds)

                    val wrapperResults = WrapperUtils.collectWrappers(wrapperSequence)
                    val wrapperErrors = wrapperResults.filterIsInstance<ParseFailure>()

                    // Failed sequenced wrappers are reported in the separate scope, so reporting
                    // does not hold up resolution.
                    scope.launch { errorTracker.trackError(wrapperErrors) }

                    val timeoutWrapperSequence = TimeoutAdIterator(
                        adSequence = AdUtils.createAdSequence(vastWrapperResolver, regularAds),
                        onError = errorTracker::trackError,
                        timeout = timeout,
                    )

                    // Resolve wrapper results
                    val resolvedPlayers = LocalPlayer.resolveWrapperResults(
                        wrapperResults = wrapperResults,
                        iterator = timeoutWrapperSequence,
                    )

                    val ads = LocalPlayer.resolveDeferredAds(
                        players = resolvedPlayers,
                        iterator = timeoutWrapperSequence,
                    )

                    // When no ads are left, the last sequenced wrapper failure picks the error, so
                    // two ParseFailures give the second one's error; with no failures,
                    // WrapperErrorNoVastResponse is used.
                    if (ads.isEmpty()) {
                        val errorInfo = wrapperErrors.lastOrNull()?.error ?: VastError.WrapperErrorNoVastResponse
                        return@withTimeoutOrNull Err<VastAdBreak, AdError<*>>(AdFailure(errorInfo))
                    } else {
                        // The timeout iterator is also stored in the ad break, so it stays
                        // reachable after this call returns.
                        return@withTimeoutOrNull Ok<VastAdBreak, AdError<*>>(
                            VastAdBreak(
                                version = parserResult.value.version,
                                ads = ads,
                                timeoutWrapperSequence
                            )
                        )
                    }
                }
                is Err -> return@withTimeoutOrNull parserResult
            }
        } ?: return Err(AdResponseError(VastError.WrapperErrorTimeout))

        // Only an AdFailure result reports the Error values, each with the failure's errorInfo;
        // parser errors and timeouts return without reporting.
        if (result is Err) {
            if (result.error is AdFailure) {
                val errorInfo = (result.error as AdFailure).errorInfo
                errors.forEach { error ->
                    vastTracker.trackError(error, errorInfo)
                }
            }

        }

        return result
    }

}
