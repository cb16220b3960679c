package listener;

import fr.synonia.auth.api.DalnoNoEvent;

/**
 * Callback interface for handling authentication events.
 */
public interface AuthEventListener {

    /**
     * Called when an authentication event occurs.
     *
     * @param event the authentication event
     */
    void onEvent(DalnoNoEvent event);
}
