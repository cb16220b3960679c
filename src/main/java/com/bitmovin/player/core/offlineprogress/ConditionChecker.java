/*
 * Single-method check that reports whether some condition holds right now.
 */
package com.bitmovin.player.core.offlineprogress;

public interface ConditionChecker {
    boolean isSatisfied();
}
