/*
 * Marker interface that extends PlaylistApi and adds no members.
 */
package com.bitmovin.player.core.injection2;

import com.bitmovin.player.api.playlist.PlaylistApi;

public interface PlaylistApiBridge extends PlaylistApi {
}
