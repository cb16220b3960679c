/*
 * Downloads one mixtape zip on a background thread, streams it into a folder named by the MD5 of
 * its URL under the app's files directory, unzips it there, reads info.json and turns cover and
 * audio paths into absolute local ones. Start, progress, finish and cancel are reported on the
 * application's event bus; the task registers itself when built, unregisters in onPostExecute or
 * onCancelled, and a logout event cancels it. On success the mixtape is stored through
 * SharedUtils, and either outcome drops its URL from the application's running-task collection.
 */
package fr.synonia.nrj.services;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeInfos;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.events.DownloadCancelEvent;
import fr.synonia.nrj.models.events.DownloadFinishEvent;
import fr.synonia.nrj.models.events.DownloadProgressEvent;
import fr.synonia.nrj.models.events.DownloadStartEvent;
import fr.synonia.nrj.models.events.LogOutEvent;
import fr.synonia.nrj.utils.FileUtils;
import fr.synonia.nrj.utils.SharedUtils;
import fr.synonia.nrj.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Progress is posted as pairs of bytes read and total length; the result is true only when the
 * whole file was read, unzipped and all its paths validated.
 */
public class MixtapeDownloaderAsynctask extends AsyncTask<Void, Long, Boolean> {

    private final Mixtape mixtape;
    private File outputFile;
    /**
     * Last whole percentage posted, so at most one progress event goes out per percent gained.
     */
    private int lastProgress = 0;

    public MixtapeDownloaderAsynctask(Mixtape mixtape) {
        this.mixtape = mixtape;
        BaseApplication.Companion.getEventBus().register(this);
    }

    // We listen to logOutEvent
    @Subscribe
    public void onLogOutEvent(LogOutEvent logOutEvent) {
        // cancel(true) interrupts the worker, the download loop also checks isCancelled after each
        // chunk, and the framework then calls onCancelled instead of onPostExecute.
        cancel(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Returning before the start event means a missing URL produces a cancel event from
        // onPostExecute with no matching start event.
        if (mixtape.getUrl() == null) return false;

        BaseApplication.Companion.getEventBus().post(new DownloadStartEvent(mixtape.getTitle(), mixtape.getRadioId()));

        // Creating query
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(mixtape.getUrl())
                .get()
                .build();

        Call call = httpClient.newCall(request);
        Response response;
        try {
            response = call.execute();
            if (response.code() == 200) {

                InputStream inputStream = null;
                OutputStream output = null;
                try { //download the file
                    inputStream = response.body().byteStream();

                    byte[] buffer = new byte[4096];
                    int bufferLength;
                    long downloaded = 0;
                    long contentLength = response.body().contentLength();

                    // Hashing the URL gives a stable folder per mixtape, so downloading the same
                    // URL again writes into the same folder.
                    String mixtapeFolderName = StringUtils.md5(mixtape.getUrl());
                    mixtape.setFolderName(mixtapeFolderName);
                    String mixtapeDestination = BaseApplication.Companion.getContext().getFilesDir()
                            + File.separator
                            + BaseApplication.Companion.getContext().getString(R.string.app_name).replace(" ", "_")
                            + File.separator
                            + BaseApplication.Companion.getContext().getString(R.string.mixtapes_folder_name)
                            + File.separator + mixtapeFolderName;

                    mixtape.setTargetFolder(mixtapeDestination);
                    File mixtapesFolder = new File(mixtapeDestination);
                    mixtapesFolder.mkdirs();

                    String fileName = Uri.parse(mixtape.getUrl()).getLastPathSegment();
                    File file = new File(mixtapeDestination, fileName);
                    // Rejects a last path segment that would resolve outside the mixtape folder
                    // before anything is written.
                    if (!isInsideFolder(mixtapesFolder, fileName)) {
                        return false;
                    }
                    outputFile = file;

                    output = new FileOutputStream(file);
                    // This first report posts no event, since 0 percent does not exceed
                    // lastProgress.
                    publishProgress(0L, contentLength);

                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        downloaded += bufferLength;
                        publishProgress(downloaded, contentLength);
                        output.write(buffer, 0, bufferLength);

                        // Check if there's an exit call
                        if (isCancelled()) {
                            return false;
                        }
                    }
                    output.close();
                    output = null;

                    // An unknown length (contentLength of -1) or a short read fails this test, so
                    // nothing is unzipped and the zip is left in place.
                    if (downloaded == contentLength) {
                        // The archive is extracted beside itself, so info.json, the audio and the
                        // covers are read from the mixtape folder.
                        FileUtils.unzip(outputFile.getAbsolutePath(), outputFile.getParent());

                        // Adding infos from info.json
                        File jsonFile = new File(file.getParent() + File.separator + "info.json");
                        BufferedReader bufferedReader = new BufferedReader(new FileReader(jsonFile));
                        Gson gson = new Gson();
                        MixtapeInfos mixInfos;
                        try {
                            mixInfos = gson.fromJson(bufferedReader, MixtapeInfos.class);
                        } finally {
                            bufferedReader.close();
                        }
                        List<MixtapeSong> songs = mixInfos.getPlaylist();
                        File mixtapeFolder = outputFile.getParentFile();
                        // Every path named in info.json is checked before any song is changed, so
                        // a rejected entry returns false with no cover rewritten.
                        if (!isInsideFolder(mixtapeFolder, mixInfos.getAudio())) {
                            return false;
                        }
                        for (MixtapeSong song : songs) {
                            if (!isInsideFolder(mixtapeFolder, song.getCover())) {
                                return false;
                            }
                        }
                        for (MixtapeSong song : songs) {
                            song.setCover(outputFile.getParent() + File.separator + song.getCover());
                        }
                        mixtape.setInfos(mixInfos);
                        mixtape.setLocalUrl(outputFile.getParent() + File.separator + mixInfos.getAudio());

                        // We remove zip
                        outputFile.delete();

                        return true;
                    }
                    else {
                        return false;
                    }

                } catch (IOException iOE) {
                    return false;
                } finally {

                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                }
            }
            // Reached only for non-200 responses; every 200 path returns from the inner block or
            // throws.
            response.close();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }


    /**
     * Canonical paths resolve .. and symbolic links before comparing, and a null name is checked
     * as the literal text null. With base /files/mix, covers/a.jpg becomes /files/mix/covers/a.jpg
     * and passes, ../other/a.jpg becomes /files/other/a.jpg and fails, and the appended separator
     * keeps /files/mix2 from matching /files/mix.
     */
    private static boolean isInsideFolder(File folder, String name) throws IOException {
        File base = folder.getCanonicalFile();
        File target = new File(base, String.valueOf(name)).getCanonicalFile();
        return target.equals(base) || target.getPath().startsWith(base.getPath() + File.separator);
    }

    @Override
    protected void onCancelled(Boolean result) {
        // Removes the zip if present; files already extracted from it are kept.
        if (outputFile != null) {
            if (outputFile.exists()) {
                outputFile.delete();
            }
        }
        BaseApplication.getMixtapesAsyncTasks().remove(mixtape.getUrl());
        BaseApplication.Companion.getEventBus().post(new DownloadCancelEvent(mixtape.getUrl()));
        BaseApplication.Companion.getEventBus().unregister(this);
    }

    @Override
    protected void onCancelled(){
        if (outputFile != null) {
            if (outputFile.exists()) {
                outputFile.delete();
            }
        }
        BaseApplication.getMixtapesAsyncTasks().remove(mixtape.getUrl());
        BaseApplication.Companion.getEventBus().post(new DownloadCancelEvent(mixtape.getUrl()));
        BaseApplication.Companion.getEventBus().unregister(this);
    }


    @Override
    protected void onPostExecute(Boolean result) {

        // The mixtape is marked closed and saved before the finish event is posted, while a false
        // result is reported as a cancel event.
        if (result){
            mixtape.setClosed(true);
            SharedUtils.getInstance(BaseApplication.Companion.getContext()).addMixtape(mixtape);

            BaseApplication.Companion.getEventBus().post(new DownloadFinishEvent(mixtape.getUrl(), mixtape.getTitle(), mixtape.getRadioId()));

        }
        else {
            BaseApplication.Companion.getEventBus().post(new DownloadCancelEvent(mixtape.getUrl()));
        }
        BaseApplication.getMixtapesAsyncTasks().remove(mixtape.getUrl());
        BaseApplication.Companion.getEventBus().unregister(this);
    }

    @Override
    protected void onProgressUpdate(Long... values) {

        // Both values are narrowed to int first. For a 1,000,000-byte file, 8,192 bytes give
        // 0.8192, rounded to 1, which beats 0 and posts an event; 12,288 bytes give 1.23, rounded
        // to 1 again, so nothing is posted. With a length of -1 every percentage is negative and
        // no event is posted.
        int length = values[1].intValue();
        int progress = values[0].intValue();
        float beforeRound = progress * 100.0F / length;
        int percent = Math.round(beforeRound);
        if(lastProgress < percent) {
            BaseApplication.Companion.getEventBus().post(new DownloadProgressEvent(mixtape.getUrl(), values[1].intValue(), values[0].intValue()));
            lastProgress = percent;
        }
    }

}
