/*
 * TemplateType variant that carries one free-form string value.
 */
package ads.model

data class Custom(val value: String): TemplateType
