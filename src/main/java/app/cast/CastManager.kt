package app.cast

/**
 * The cast single the app module registers; nothing in the app reads a member of it: casting runs
 * through CastContext in PlayerService and CastViewModel.
 */
class CastManager
