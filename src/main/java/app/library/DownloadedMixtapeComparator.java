package app.library;

import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity;

import java.util.Comparator;

/**
 * Compares DownloadedMixtapeEntity items by field b. Any other element type fails with
 * ClassCastException.
 */
public final class DownloadedMixtapeComparator implements Comparator {
    public DownloadedMixtapeComparator() {}

    // Descending order: the second entity's value is compared against the first's.
    @Override
    public final int compare(Object obj, Object obj2) {
        return a.d_2.l(((DownloadedMixtapeEntity) obj2).b, ((DownloadedMixtapeEntity) obj).b);
    }

    public DownloadedMixtapeComparator(int i) {}
}
