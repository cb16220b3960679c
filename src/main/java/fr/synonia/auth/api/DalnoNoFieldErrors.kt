package fr.synonia.auth.api

/**
 * A form refused field by field, locally or by the backend.
 */
class DalnoNoFieldErrors(
    val fieldErrors: List<DalnoNoFieldError>
) : DalnoNoException(fieldErrors.joinToString { it.error })
