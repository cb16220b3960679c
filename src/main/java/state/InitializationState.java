/*
 * Three states: initialized, or finished with a false or a true outcome.
 */
package state;

/**
 * Initialization state.
 */
public enum InitializationState {
    INITIALIZED,
    DONE_FALSE,
    DONE_TRUE,
}
