package fr.synonia.nrj.models

/**
 * A song of the listening history.
 */
class MediaItem(val title: String, val artist: String, val albumImageUrl: String)
