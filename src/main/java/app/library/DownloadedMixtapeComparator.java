package app.library;

import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity;

import java.util.Comparator;

/**
 * Compares DownloadedMixtapeEntity items by download date. Any other element type fails with
 * ClassCastException.
 */
public final class DownloadedMixtapeComparator implements Comparator {
    public DownloadedMixtapeComparator() {}

    // Descending order: the second entity's value is compared against the first's.
    @Override
    public final int compare(Object left, Object right) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((DownloadedMixtapeEntity) right).getDate(), ((DownloadedMixtapeEntity) left).getDate());
    }

    public DownloadedMixtapeComparator(int ignored) {}
}
