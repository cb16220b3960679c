/*
 * Civility choices; Undefined, id 0, means the user has not chosen one.
 */
package fr.synonia.auth.network.model

enum class APICivility(val id: Int) {
    Undefined(0),
    Mister(1),
    Madam(2)
}
