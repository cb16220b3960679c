/*
 * Turns VAST XML, given as text or as an already parsed node, into a ParserResult; the text
 * overload parses the XML and hands the node to the node overload.
 */
package ads.resolver

import app.result.Err
import app.result.Ok
import app.result.Result
import deficiency.AdError
import deficiency.VastError
import parser.XmlParser
import parser.attribute
import parser.children
import xml.VastAdData

class DefaultVastParser(
    private val xmlParser: XmlParser
) : VastParser {
    override suspend fun parse(xml: String): Result<ParserResult, AdError<*>> {
        return try {
            val vastNode = xmlParser.parse(xml)
            parse(vastNode)
        } catch (e: Throwable) {
            Err(AdError(e.message ?: "Unknown error", VastError.XmlParsingError))
        }
    }

    override suspend fun parse(vast: VastAdData): Result<ParserResult, AdError<*>> {
        return try {
            // The version attribute must read as a number, so "4.1" gives 4.1; any other value
            // throws and ends up as an XmlParsingError below.
            val version = vast.attribute("version").toDouble()
            val errors = vast.children("Error").map { it.value }
            val ads = vast.children("Ad").map { VastAdParser.parseAd(it) }

            Ok(ParserResult(
                version = version,
                ads = ads,
                errors = errors
            ))
        } catch (e: Throwable) {
            Err(AdError(e.message ?: "Unknown error", VastError.XmlParsingError))
        }
    }
}
