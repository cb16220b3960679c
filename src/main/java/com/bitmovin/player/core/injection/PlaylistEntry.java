package com.bitmovin.player.core.injection;

/**
 * PlaylistSession variant whose factory adds no members to PlaylistSessionFactory.
 */
public interface PlaylistEntry extends PlaylistSession {

    interface PlaylistEntryFactory extends PlaylistSession.PlaylistSessionFactory {
    }
}
