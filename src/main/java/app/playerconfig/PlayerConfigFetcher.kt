package app.playerconfig

/** The player configuration single the app module registers; nothing in the app reads a member of it. */
class PlayerConfigFetcher
