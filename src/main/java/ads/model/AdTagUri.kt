/*
 * Pairs a URI string with a TemplateType; AdSource holds it as adTagUri.
 */
package ads.model

data class AdTagUri(val templateType: TemplateType, val uri: String)
