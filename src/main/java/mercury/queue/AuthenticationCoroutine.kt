/*
 * Extension that passes the receiver's authentication request to its authenticator.
 */
package mercury.queue

suspend fun ResolveContinuation.authenticate() {
    authenticator.authenticate(authenticationRequest)
}
