/*
 * Callback that receives a single string argument for each message.
 */
package com.bitmovin.player.core.deficiency;

public interface MessageListener {
    void onMessage(String name);
}
