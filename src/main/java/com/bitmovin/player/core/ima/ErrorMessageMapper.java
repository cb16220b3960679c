/*
 * Turns an O8.b_2 value into a message string.
 */
package com.bitmovin.player.core.ima;

public interface ErrorMessageMapper {
    String toMessage(O8.b_2 data);
}
