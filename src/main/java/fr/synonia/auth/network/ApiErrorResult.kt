/*
 * Failure variant of ApiResult, carrying the exception that ended the call.
 */
package fr.synonia.auth.network

internal data class ApiErrorResult<T>(val error: Exception) : ApiResult<T>()
