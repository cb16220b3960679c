package ads.model

/**
 * The template an ad tag or custom ad data is written in (VAST, or a custom one).
 */
interface TemplateType
