/*
 * Adds and removes route callbacks under a selector and exposes a selector.
 */
package com.bitmovin.player.core.cast;

public interface MediaRouterWrapper {
    void addCallback(j2.u_2 selector, j2.v_2 callback);

    j2.M_2 getSelector();

    void removeCallback(j2.v_2 callback);
}
