/*
 * Parsed VAST document: its numeric version, its ads and its Error values.
 */
package ads.resolver

import ad.vast.Ad

data class ParserResult(
    val version: Double,
    val ads: List<Ad>,
    val errors: List<String>,
)
