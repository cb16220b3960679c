/*
 * Success variant of ApiResult, carrying the body the call returned.
 */
package fr.synonia.auth.network

internal data class ApiValueResult<T>(val data: T) : ApiResult<T>()
