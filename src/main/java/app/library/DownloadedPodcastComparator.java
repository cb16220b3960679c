package app.library;

import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity;

import java.util.Comparator;

/**
 * Compares DownloadedPodcastEpisodeEntity items by field c. Any other element type fails with
 * ClassCastException.
 */
public final class DownloadedPodcastComparator implements Comparator {
    public DownloadedPodcastComparator() {}

    // Descending order: the second entity's value is compared against the first's.
    @Override
    public final int compare(Object obj, Object obj2) {
        return a.d_2.l(((DownloadedPodcastEpisodeEntity) obj2).c, ((DownloadedPodcastEpisodeEntity) obj).c);
    }

    public DownloadedPodcastComparator(int i) {}
}
