/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.bitmovin.player.core.decoder;

public interface Injectable {
}
