package com.bitmovin.player.core.injection;

/**
 * PlaylistSession variant whose builder adds no members to PlaylistSessionFactory.
 */
public interface SourceEntry extends PlaylistSession {

    interface SourceEntryBuilder extends PlaylistSession.PlaylistSessionFactory {
    }
}
