/*
 * Rejects offline option actions that conflict with an entry's current state by throwing
 * IllegalOperationException. Returning normally means the action is allowed. validateTransition
 * only delegates to checkTransition.
 */
package com.bitmovin.player.core.offline;

import Ni.p_2;

import com.bitmovin.player.api.deficiency.exception.IllegalOperationException;
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction;
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState;

public abstract class OfflineStateValidator {
    public static final void validateTransition(OfflineOptionEntryState currentState, OfflineOptionEntryAction transitionTo) throws IllegalOperationException {
        checkTransition(currentState, transitionTo);
    }

    private static final void checkTransition(OfflineOptionEntryState currentState, OfflineOptionEntryAction transitionTo) throws IllegalOperationException {
        // Only a repeat of an ongoing or finished action is refused: Downloaded and Downloading
        // reject Download, and NotDownloaded and Deleting reject Delete. For example, Downloaded
        // with Delete passes. A null state throws NullPointerException at the switch.
        switch (currentState) {
            case Downloaded:
                if (transitionTo == OfflineOptionEntryAction.Download) {
                    throw new IllegalOperationException("It is not possible to download an already downloaded asset");
                }
                break;
            case NotDownloaded:
                if (transitionTo == OfflineOptionEntryAction.Delete) {
                    throw new IllegalOperationException("It is not possible to delete an asset that is not downloaded");
                }
                break;
            case Downloading:
                if (transitionTo == OfflineOptionEntryAction.Download) {
                    throw new IllegalOperationException("It is not possible to download an asset that is already being downloaded");
                }
                break;
            case Deleting:
                if (transitionTo == OfflineOptionEntryAction.Delete) {
                    throw new IllegalOperationException("It is not possible to delete an asset that is already being deleted");
                }
                break;
            // Suspended and Failed accept every action.
            case Suspended:
            case Failed:
                break;
            // Reached only for a state that none of the cases above lists.
            default:
                throw new p_2(0);
        }
    }
}
