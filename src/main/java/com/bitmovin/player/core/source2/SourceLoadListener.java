/*
 * Defines a callback contract for a source's load lifecycle: load started, prepared and released.
 */
package com.bitmovin.player.core.source2;

public interface SourceLoadListener {
    void onLoadStarted();
    void onPrepared();
    void onReleased();
}
