package mercury.queue

/**
 * Same call as authenticate: passes the receiver's authentication request to its authenticator.
 */
suspend fun ResolveContinuation.reauthenticate() {
    authenticator.authenticate(authenticationRequest)
}
