package app.features

/**
 * Base of the parameters a feature reads from remote config.
 */
abstract class Defaults
