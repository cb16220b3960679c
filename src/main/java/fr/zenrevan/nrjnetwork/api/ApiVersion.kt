package fr.zenrevan.nrjnetwork.api

/**
 * The content API version a client asks for, sent as the x-accept-version header.
 */
enum class ApiVersion(val value: String) {
    V1("1"),
    V2("2")
}
