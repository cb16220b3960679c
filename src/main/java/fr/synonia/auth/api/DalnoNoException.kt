package fr.synonia.auth.api

/**
 * Base of the errors the library reports.
 */
open class DalnoNoException(message: String) : Exception(message)
