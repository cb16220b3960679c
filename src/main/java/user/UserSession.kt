package user

/**
 * The user session the profile module follows (UserSessionManager).
 */
interface UserSession
