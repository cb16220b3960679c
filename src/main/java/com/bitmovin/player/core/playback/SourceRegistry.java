package com.bitmovin.player.core.playback;

/**
 * Declares creating, getting, resetting and removing LabeledValue sessions, plus adding an Action
 * listener.
 */
public interface SourceRegistry {
    LabeledValue getSession(kj.d_2 kClass, String str);

    void addListener(Action action);

    void removeSession(LabeledValue labeledValue);

    LabeledValue createSession(kj.d_2 kClass, String str);

    void resetSession(kj.d_2 kClass, String str);
}
