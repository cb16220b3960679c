/*
 * Package-private enum with three states: none yet, paused or resumed.
 */
package com.bitmovin.player.core.offline4;

enum PlaybackState {
    None, Paused, Resumed
}
