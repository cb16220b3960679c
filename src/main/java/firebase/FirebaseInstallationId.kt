/*
 * Holds an installation ID and its auth token, either possibly null.
 */
package firebase

data class FirebaseInstallationId(val fid: String?, val authToken: String?)
