/*
 * Pairs raw string data with its TemplateType; AdSource holds it as customAdData.
 */
package ads.model

data class CustomAdData(val templateType: TemplateType, val data: String)
