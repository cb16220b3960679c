package app.library;

import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity;

import java.util.Comparator;

/**
 * Compares DownloadedPodcastEpisodeEntity items by download date. Any other element type fails with
 * ClassCastException.
 */
public final class DownloadedPodcastComparator implements Comparator {
    public DownloadedPodcastComparator() {}

    // Descending order: the second entity's value is compared against the first's.
    @Override
    public final int compare(Object left, Object right) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((DownloadedPodcastEpisodeEntity) right).getDate(), ((DownloadedPodcastEpisodeEntity) left).getDate());
    }

    public DownloadedPodcastComparator(int ignored) {}
}
