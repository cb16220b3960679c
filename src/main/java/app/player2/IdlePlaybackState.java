package app.player2;

public final class IdlePlaybackState extends VideoState {
    public static final int $stable = 0;
    /**
     * Stateless singleton: reuse INSTANCE instead of constructing new instances.
     */
    public static final IdlePlaybackState INSTANCE = new IdlePlaybackState();
}
