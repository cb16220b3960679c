package app.core

/**
 * The app's core data repository as the Koin module registers it; its definition builds the
 * recently-listened repository, which is one.
 */
interface CoreRepository
