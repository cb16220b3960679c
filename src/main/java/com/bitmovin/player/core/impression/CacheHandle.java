/*
 * Marks a Disposable handle without adding any members.
 */
package com.bitmovin.player.core.impression;

import com.bitmovin.player.base.internal.Disposable;

public interface CacheHandle extends Disposable {
}
