/*
 * Event carrying one non-null Playlist to the code subscribing to it.
 */
package fr.synonia.nrj.models.events

import fr.synonia.nrj.models.Playlist

class PlaylistChangedEvent(val playlist: Playlist)
