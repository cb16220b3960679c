package app.volume;

/**
 * Hears the music stream's volume from a VolumeObserver, as a 0..1 ratio.
 */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
