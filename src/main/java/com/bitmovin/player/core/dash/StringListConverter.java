/*
 * Declares one operation that turns a raw List into a single String.
 */
package com.bitmovin.player.core.dash;

import java.util.List;

public interface StringListConverter {
    String convert(List list);
}
