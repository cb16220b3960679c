package app.account;

/**
 * Notified when the edited account info changes.
 */
public interface InfoChangeListener {
    /**
     * Called with whether the edited info is valid.
     */
    void onInfoChanged(boolean isValid);
}
