package ads.model

/**
 * Where an ad break sits: an opportunity number, a percentage or a position in the main content.
 */
interface TimeOffset
