package fr.synonia.nrj.services.player.auto;

/**
 * How far a provider's load got: not started, running, or done.
 */
public enum ProviderState {
    NON_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
