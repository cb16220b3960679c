/*
 * Loads one VAST document from a URL: macros in the URL are replaced, a data source fetches the
 * text, and the parser turns it into a ParserResult, while a fetch error is returned unchanged.
 */
package ads.resolver

import app.result.Err
import app.result.Ok
import app.result.Result
import datasource.DataSourceFactory
import deficiency.AdError
import macro.MacroReplacer

class DefaultVastLoader(
    private val dataSourceFactory: DataSourceFactory,
    private val vastParser: VastParser,
    private val macroReplacer: MacroReplacer,
) : VastLoader {
    override suspend fun load(url: String): Result<ParserResult, AdError<*>> {
        val resolvedUrl = macroReplacer.replaceVast(url)
        val dataSource = dataSourceFactory.create(resolvedUrl)
        return when (val fetchResult = dataSource.fetch()) {
            is Ok -> vastParser.parse(fetchResult.value)
            is Err -> fetchResult
        }
    }
}
