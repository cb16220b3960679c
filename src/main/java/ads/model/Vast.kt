/*
 * TemplateType variant with a nullable integer version, compared by value.
 */
package ads.model

data class Vast(val version: Int?) : TemplateType
