/*
 * Downloads the thumbnails listed in a track for offline use and can delete them again. The
 * thumbnail list is loaded and parsed from the task's URI. Each distinct thumbnail URI is mapped
 * to a local file named from the "thn-" prefix plus an index, and a WebVTT file is written whose
 * entries point at those local files. Then every image not yet on disk is copied through the
 * download data source into the file sink, with progress reported as it goes. The progress
 * counters are shared between the downloading thread and readers. Cancellation is checked between
 * thumbnails and between buffer writes.
 */
package com.bitmovin.player.core.download;

import android.net.Uri;
import android.util.Pair;

import com.bitmovin.media3.common.k0_2;
import com.bitmovin.media3.datasource.i_2;
import com.bitmovin.media3.datasource.o_2;
import com.bitmovin.media3.exoplayer.offline.q_2;
import com.bitmovin.media3.exoplayer.offline.x_2;
import com.bitmovin.media3.exoplayer.offline.y_2;
import com.bitmovin.media3.exoplayer.upstream.N_2;
import com.bitmovin.player.api.media.thumbnail.Thumbnail;
import com.bitmovin.player.core.internal.ThumbnailHelper;
import com.bitmovin.player.core.util.PlayerUtils;

import f7.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThumbnailDownloadTask implements y_2 {
    /**
     * Running byte total across all thumbnails in the current download. It is reset by
     * collectPendingThumbnails.
     */
    private volatile long bytesDownloaded;
    private final AtomicBoolean cancelled;
    protected final i_2 downloadDataSource;
    protected final File file;
    private final File parentDirectory;
    protected final FileDataSink outputSink;
    protected final f_2 removalDataSource;
    private final String thumbnailPrefix;
    /**
     * Parsed thumbnails from the last collectPendingThumbnails call. download reuses this list to
     * write the WebVTT file, so that call must come first.
     */
    private List thumbnails;
    protected final k0_2 tracker;
    protected final Uri uri;
    /**
     * Thumbnails already present or finished. Together with totalCount it drives the percentage.
     */
    private volatile int completedCount;
    /**
     * Starts at -1, meaning unknown, until the list has been loaded.
     */
    private volatile int totalCount;

    /**
     * Returns -1 while the counts are unknown and 100 for an empty list. Otherwise it returns the
     * share of thumbnails done, so 3 of 4 gives 75.0.
     */
    private float getProgressPercent() {
        int total = this.totalCount;
        int completed = this.completedCount;
        if (total == -1 || completed == -1) {
            return -1.0f;
        }
        if (total == 0) {
            return 100.0f;
        }
        return (completed * 100.0f) / total;
    }

    /**
     * Loads the list, resets the counters, and drops every thumbnail whose local file already
     * exists, counting it as completed. The result pairs each remaining remote URI (first) with
     * its local path (second), which is the order download relies on.
     */
    public List collectPendingThumbnails() throws IOException {
        List<Thumbnail> loadThumbnailList = loadThumbnailList(this.downloadDataSource, this.uri);
        this.thumbnails = loadThumbnailList;
        this.totalCount = loadThumbnailList.size();
        this.completedCount = 0;
        this.bytesDownloaded = 0L;
        Map assignLocalFiles = assignLocalFiles(this.thumbnails);
        Iterator it = assignLocalFiles.entrySet().iterator();
        while (it.hasNext()) {
            if (new File((String) ((Map.Entry) it.next()).getValue()).exists()) {
                synchronized (this) {
                    this.completedCount++;
                }
                it.remove();
            }
        }
        return PlayerUtils.toPairList(assignLocalFiles);
    }

    public List loadThumbnailList(i_2 cacheDataSource, Uri uri) throws IOException {
        // Reads and parses the thumbnail list through the given data source. The spec comes from
        // buildDataSpec, the same builder remove uses for the cache key.
        return (List) N_2.load(cacheDataSource, new ThumbnailParser(), buildDataSpec(uri), 10004);
    }

    /**
     * Uses a fresh map that is filled in the same order as assignLocalFiles, so the URIs in the
     * WebVTT file match the names used for the image files. For URIs a, b, a the paths are
     * prefix0, prefix1, prefix0.
     */
    private List buildThumbnailsWithFileUris(List thumbnails) {
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = new HashMap();
        for (Thumbnail thumbnail : (List<Thumbnail>) thumbnails) {
            assignLocalFile(hashMap, thumbnail);
            arrayList.add(ThumbnailHelper.generateThumbnailWithNewUri(thumbnail, Uri.parse("file://" + ((String) hashMap.get(thumbnail.getUri().toString())))));
        }
        return arrayList;
    }

    /**
     * A URI seen for the first time gets the prefix plus the current map size, so names run 0, 1,
     * 2 in order of first appearance. A repeated URI keeps its first name.
     */
    private void assignLocalFile(Map map, Thumbnail thumbnail) {
        if (map.containsKey(thumbnail.getUri().toString())) {
            return;
        }
        map.put(thumbnail.getUri().toString(), this.thumbnailPrefix + map.size());
    }

    private static void throwIfCancelled(AtomicBoolean cancelled) throws InterruptedException {
        // Thread.interrupted also clears the thread's interrupt flag. Either an interrupt or a
        // cancel request ends the work with InterruptedException.
        if (Thread.interrupted() || (cancelled != null && cancelled.get())) {
            throw new InterruptedException();
        }
    }

    private Map assignLocalFiles(List thumbnails) {
        HashMap hashMap = new HashMap();
        Iterator it = thumbnails.iterator();
        while (it.hasNext()) {
            assignLocalFile(hashMap, (Thumbnail) it.next());
        }
        return hashMap;
    }

    /**
     * Shared by loading and by cache-key removal so that both build the same spec for the task
     * URI.
     */
    private static o_2 buildDataSpec(Uri uri) {
        o_2.a_2 builder = new o_2.a_2();
        builder.a = uri;
        builder.i = 1;
        return builder.build();
    }

    public ThumbnailDownloadTask(Uri uri, File file, f_2.a_2 downloadHelperBuilder) {
        this.uri = uri;
        this.file = file;
        File parentFile = file.getParentFile();
        this.parentDirectory = parentFile;
        // Thumbnail files sit beside the target file, in its parent directory, named with the
        // "thn-" prefix.
        this.thumbnailPrefix = new File(parentFile, "thn-").toString();
        this.removalDataSource = downloadHelperBuilder.createDataSourceForRemovingDownload();
        this.downloadDataSource = downloadHelperBuilder.createDataSourceForDownloading();
        this.outputSink = new FileDataSink();
        this.tracker = downloadHelperBuilder.n;
        this.totalCount = -1;
        this.cancelled = new AtomicBoolean();
    }

    @Override
    public void cancel() {
        this.cancelled.set(true);
    }

    @Override
    public void download(x_2 progressListener) throws IOException, InterruptedException {
        k0_2 tracker = this.tracker;
        if (tracker != null) {
            tracker.add(-4000);
        }
        try {
            List<Pair<String, String>> collectPendingThumbnails = collectPendingThumbnails();
            // A single 128 KiB buffer is reused for every read of every thumbnail.
            byte[] buffer = new byte[131072];
            this.file.getParentFile().mkdirs();
            this.file.createNewFile();
            // The WebVTT file is rewritten in full, listing every thumbnail including ones already
            // on disk, before any image is fetched.
            ThumbnailVttWriter.writeWebVtt(new FileOutputStream(this.file, false), buildThumbnailsWithFileUris(this.thumbnails));
            for (int i = 0; i < collectPendingThumbnails.size(); i++) {
                throwIfCancelled(this.cancelled);
                try {
                    o_2 sourceSpec = new o_2(Uri.parse((String) collectPendingThumbnails.get(i).first));
                    o_2 targetSpec = new o_2(Uri.parse((String) collectPendingThumbnails.get(i).second));
                    this.downloadDataSource.open(sourceSpec);
                    this.outputSink.open(targetSpec);
                    while (true) {
                        int read = this.downloadDataSource.read(buffer, 0, 131072);
                        if (read != -1) {
                            // This check runs after each read and before the write, so a cancel
                            // request takes effect within one buffer rather than one whole image.
                            throwIfCancelled(this.cancelled);
                            this.outputSink.write(buffer, 0, read);
                            // Locking on the task keeps the byte total, the count and the reported
                            // percentage consistent with each other for each callback.
                            synchronized (this) {
                                this.bytesDownloaded += read;
                                if (progressListener != null) {
                                    q_2 listener = (q_2) progressListener;
                                    listener.onProgress(-1L, this.bytesDownloaded, getProgressPercent());
                                }
                            }
                        } else {
                            // A read of -1 marks the end of this thumbnail. It is counted as
                            // completed and reported once more before moving to the next.
                            synchronized (this) {
                                this.completedCount++;
                                if (progressListener != null) {
                                    q_2 listener = (q_2) progressListener;
                                    listener.onProgress(-1L, this.bytesDownloaded, getProgressPercent());
                                }
                            }
                            break;
                        }
                    }
                } finally {
                    // The sink and the source are closed after each thumbnail, whether it
                    // finished, failed or was cancelled, before the next open.
                    this.outputSink.close();
                    this.downloadDataSource.close();
                }
            }
        } finally {
            k0_2 tracker2 = this.tracker;
            if (tracker2 != null) {
                tracker2.remove(-4000);
            }
        }
    }

    @Override
    public void remove() {
        try {
            // Rebuilds the same local names from a fresh load through the removal data source and
            // deletes each file. Files that are missing are simply skipped by File.delete.
            for (Map.Entry entry : (Set<Map.Entry>) assignLocalFiles(loadThumbnailList(this.removalDataSource, this.uri)).entrySet()) {
                new File((String) entry.getValue()).delete();
            }
            this.file.delete();
            // Deleting a directory with File.delete only succeeds when it is empty, so the
            // directory stays if other files remain in it.
            this.file.getParentFile().delete();
        } catch (IOException ignored) {
        } catch (Throwable th) {
            f_2 dataSource = this.removalDataSource;
            // The cached thumbnail list is removed before a non-IO error is rethrown.
            dataSource.a.removeResource(dataSource.e.buildCacheKey(buildDataSpec(this.uri)));
            throw th;
        }
        f_2 dataSource = this.removalDataSource;
        // Reached after success or after a swallowed IOException, so the cache entry is removed in
        // both cases.
        dataSource.a.removeResource(dataSource.e.buildCacheKey(buildDataSpec(this.uri)));
    }
}
