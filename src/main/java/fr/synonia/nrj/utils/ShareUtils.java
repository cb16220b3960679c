/*
 * Builds and launches Android share sheets for a mixtape, a podcast episode or a radio's current
 * song. Each public share method sends a click tag, then URL-encodes fields into a string-resource
 * format to build a link. It then loads a picture with Picasso asynchronously. On success the
 * bitmap is written as a PNG into a sharing folder of the app cache and exposed through a
 * FileProvider URI in an image/png ACTION_SEND intent; on failure, or with no picture, a
 * text/plain intent is used. For songs, the cover is first watermarked with the radio logo by
 * mark, after a second Picasso load. Each chooser is started from the application context, so each
 * carries FLAG_ACTIVITY_NEW_TASK.
 */
package fr.synonia.nrj.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.analytics.ADBMobileService;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.Metadata;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

/**
 * Holds only static helpers and no fields. Each call reads the application context from
 * BaseApplication.Companion, so the methods can run from Picasso callbacks without an activity.
 */
public class ShareUtils {

    /**
     * Same as saveMarkedBitmapForShare with a null watermark, so the bitmap is written unchanged.
     */
    private static Uri saveBitmapForShare(Bitmap bitmap, String url) {
        return saveMarkedBitmapForShare(bitmap, url, null);
    }

    /**
     * Returns a content URI for the written PNG, or null when an IOException occurs while writing.
     * The file name is the URL's last path segment, so a URL ending in /covers/a.jpg gives
     * sharing/a.jpg (holding PNG data). A later share of a URL with the same last segment
     * overwrites that file.
     */
    private static Uri saveMarkedBitmapForShare(Bitmap bitmap, String url, Bitmap watermark) {
        Uri bmpUri = null;
        try {
            Uri uri = Uri.parse(url);
            // Save this bitmap to a file
            File file = new File(new File(BaseApplication.Companion.getContext().getCacheDir(), "sharing"), uri.getLastPathSegment());
            Log.d("SHARE", file.getAbsolutePath());
            // The sharing folder does not exist before the first share, and opening the stream
            // would fail without it.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // With a watermark, mark returns a new bitmap and the loaded bitmap is left untouched.
            Bitmap bmp = watermark != null ? mark(bitmap, watermark) : bitmap;
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The stream must be closed before the URI is handed out, so the receiving app reads a
            // complete file.
            out.close();
            // Get the file's URI with a FileProvider
            bmpUri = FileProvider.getUriForFile(
                    BaseApplication.Companion.getContext(), "fr.zenrevan.cheriefm.provider", file);
            Log.d("SHARE", bmpUri.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Resolves the logo path through BaseApplication.getRadioPicsurl and reports the asynchronous
     * result through callback. onSuccess receives the loaded bitmap, and onError is called when
     * Picasso fails.
     */
    private static void loadRadioLogo(WebRadios radio, ShareUtils.Callback callback) {
        PicassoUtils.with(BaseApplication.Companion.getContext()).load(BaseApplication.Companion.getRadioPicsurl(radio.getLogo()) ).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                callback.onError();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Receives the result of one asynchronous image load: onSuccess with the bitmap, or onError
     * when the load failed.
     */
    public interface Callback {
        void onSuccess(Bitmap result);

        void onError();
    }


    /**
     * Maps a remote image URL to a content URI for the same-named file in the cache's picasso
     * folder. The file is not checked for existence, and any exception, including a parse or
     * provider failure, yields null.
     */
    public static Uri getLocalImageUri(Context context, String remotePath) {
        Uri result = null;

        try {
            Uri uri = Uri.parse(remotePath);
            // The file sits in the picasso folder of the cache dir, so a cache dir /x/cache and
            // segment a.png give /x/cache/picasso/a.png.
            File file = new File(new File(BaseApplication.Companion.getContext().getCacheDir(), "picasso"), uri.getLastPathSegment());
            result = FileProvider.getUriForFile(context, "fr.zenrevan.cheriefm.provider", file);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Returns a new bitmap the size and config of src, with logo scaled into the top-left box. For
     * an 800x800 src and a 300x100 logo, padding is 200, ratio is 3, and the logo fills RectF(0,
     * 0, 600, 200). A box wider than src is clipped by the canvas.
     */
    public static Bitmap mark(Bitmap src, Bitmap logo) {

        int w=logo.getWidth();
        int h=logo.getHeight();
        // Ratio of the logo's width to its height: a 300x100 logo gives 3 and a 250x100 logo
        // gives 2.5, so the drawn box keeps the logo's proportions.
        float ratio = (float) w / h;


        int padding = src.getHeight() / 4;
        // Drawing into a fresh bitmap keeps src unmodified, which matters because src is the
        // bitmap Picasso delivered.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        // draw the logo in the top-left corner, a quarter of the image high
                canvas.drawBitmap(logo, null, new RectF(0 ,0, padding * ratio, padding), null);

        return result;
    }

    /**
     * The link is built before the image is loaded, and nothing is shared or tracked when it ends
     * up empty. With a picture, the image share waits for Picasso; otherwise the text share starts
     * at once.
     */
    public static void shareMixtape(Mixtape mixtape) {
        // The click tag is sent before the link is built, so it counts share taps even when no
        // share sheet appears.
        Tag.create()
                .setLevel2(R.integer.NRJLevelMiscLinks)
                .setChapter(R.string.NRJClickChapterPlayer)
                .sendClick(BaseApplication.Companion.getContext().getString(R.string.NRJClickActionShare));

        String urlToShare = null;
        try {
            String country = BaseApplication.Companion.getContext().getResources().getString(R.string.country);
            int brand = BaseApplication.Companion.getContext().getResources().getInteger(R.integer.brand);
            // URL-encoding a plain lowercase literal returns it unchanged.
            String section = URLEncoder.encode("horsconnexion", "UTF-8").toLowerCase();
            // A null picture throws NullPointerException here, which this catch does not handle.
            // Unlike the section, the encoded picture is not lowercased, so its path and uppercase
            // percent escapes keep their case.
            String picture = URLEncoder.encode(Objects.requireNonNull(mixtape.getPicture()), "UTF-8");
            urlToShare = String.format(BaseApplication.Companion.getContext().getString(R.string.facebook_mixtape_hit),country, brand, section,picture);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        // urlToShare stays null only when encoding threw.
        if (!TextUtils.isEmpty(urlToShare)) {
            Intent shareIntent = new Intent();



            shareIntent.setAction(Intent.ACTION_SEND);
            // This text has no link; every branch below overwrites EXTRA_TEXT with the link
            // appended.
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    BaseApplication.Companion.getContext().getString(R.string.share_mixtape_content,
                            mixtape.getTitle(),
                            BaseApplication.Companion.getContext().getString(R.string.app_name)));
            // A copy is needed because the anonymous Target can only capture effectively final
            // locals, and urlToShare is reassigned above.
            String finalUrlToShare = urlToShare;

            if (!TextUtils.isEmpty(mixtape.getPicture())) {
                PicassoUtils.with(BaseApplication.Companion.getContext()).load(mixtape.getPicture()).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        //save image to local device
                        Uri bmpUri = saveBitmapForShare(bitmap, mixtape.getPicture());
                    // When saving failed, no share sheet is shown and no share is tracked.
                    if (bmpUri != null) {


                        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app open the content URI
                        // without its own access to the cache.
                        shareIntent.setType("image/png");
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //Give the file read permission
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        // The link follows the text after a " \n " separator.
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                BaseApplication.Companion.getContext().getString(R.string.share_mixtape_content,
                                        mixtape.getTitle(),
                                        BaseApplication.Companion.getContext().getString(R.string.app_name)) + " \n " + finalUrlToShare);
                        Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                        // The chooser is the intent actually started, so it needs its own NEW_TASK
                        // flag for a start from a non-activity context.
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.Companion.getContext().startActivity(chooser);

                        //track share
                        ADBMobileService.getmInstance().sendShare(
                                mixtape.getTitle(),
                                "");

                    }
                    }
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        // When the image fails, the share falls back to text with the link
                        // appended directly, with no separator.
                        shareIntent.setType("text/plain");
                        Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                BaseApplication.Companion.getContext().getString(R.string.share_mixtape_content,
                                        mixtape.getTitle(),
                                        BaseApplication.Companion.getContext().getString(R.string.app_name)) +
                                        finalUrlToShare);
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.Companion.getContext().startActivity(chooser);
                        //track share
                        ADBMobileService.getmInstance().sendShare(
                                mixtape.getTitle(),
                                "");

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } else {
                // Without a picture, the text and link are shared right away, and tracking runs
                // synchronously in this call.
                shareIntent.setType("text/plain");

                //if the image is NOT available
                Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        BaseApplication.Companion.getContext().getString(R.string.share_mixtape_content,
                                mixtape.getTitle(),
                                BaseApplication.Companion.getContext().getString(R.string.app_name))
                                + finalUrlToShare);
                BaseApplication.Companion.getContext().startActivity(chooser);
                //track share
                ADBMobileService.getmInstance().sendShare(
                        mixtape.getTitle(),
                        "");
            }
        }
    }

    /**
     * Follows the same flow as shareMixtape, except the attached image comes from the episode's
     * podcast picture while the link encodes the episode thumbnail.
     */
    public static void sharePodcast(PodcastEpisode episode) {
        Tag.create()
                .setLevel2(R.integer.NRJLevelMiscLinks)
                .setChapter(R.string.NRJClickChapterPlayer)
                .sendClick(BaseApplication.Companion.getContext().getString(R.string.NRJClickActionShare));

        String urlToShare = null;
        try {
            String country = BaseApplication.Companion.getContext().getResources().getString(R.string.country);
            int brand = BaseApplication.Companion.getContext().getResources().getInteger(R.integer.brand);
            // Both titles are lowercased after encoding, so a title like Rock Talk becomes
            // rock+talk.
            String podcastTitle = URLEncoder.encode(episode.getPodcast().getTitle(), "UTF-8").toLowerCase();
            String episodeTitle = URLEncoder.encode(episode.getTitle(), "UTF-8").toLowerCase();
            String type = URLEncoder.encode("podcast", "UTF-8").toLowerCase();
            // A null thumbnail throws NullPointerException, which is not caught, so the method
            // ends before any share.
            String thumbnail = URLEncoder.encode(Objects.requireNonNull(episode.getThumbnail()), "UTF-8");
            // The resource format takes six arguments in this order: country, brand, podcast
            // title, episode title, type, thumbnail.
            urlToShare = String.format(BaseApplication.Companion.getContext().getString(R.string.facebook_podcast_hit),country, brand, podcastTitle,episodeTitle, type,thumbnail);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        if (!TextUtils.isEmpty(urlToShare)) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);


            String finalUrlToShare = urlToShare;

            // The image path is taken only when the podcast has a non-empty picture URL.
            if (episode.getPodcast() != null && !TextUtils.isEmpty(episode.getPodcast().getPicture())) {
                PicassoUtils.with(BaseApplication.Companion.getContext()).load(episode.getPodcast().getPicture()).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        //save image to local
                        Uri bmpUri = saveBitmapForShare(bitmap, episode.getPodcast().getPicture());

                        if (bmpUri != null) {

                            shareIntent.setType("image/png");
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //Give the file read permission
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // share_podcast_content places the link inside its own format, so
                            // nothing is concatenated here.
                            shareIntent.putExtra(Intent.EXTRA_TEXT,
                                    BaseApplication.Companion.getContext().getString(R.string.share_podcast_content,
                                            episode.getPodcast().getTitle(),
                                            episode.getTitle(), finalUrlToShare));

                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.Companion.getContext().startActivity(chooser);
                            //track share
                            ADBMobileService.getmInstance().sendShare(
                                    episode.getTitle(),
                                    "");
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        // Text-only fallback with the same formatted content as the image branch.
                        shareIntent.setType("text/plain");
                        //if the image is NOT available
                        Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                BaseApplication.Companion.getContext().getString(R.string.share_podcast_content,
                                        episode.getPodcast().getTitle(),
                                        episode.getTitle(), finalUrlToShare));
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.Companion.getContext().startActivity(chooser);
                        //track share
                        ADBMobileService.getmInstance().sendShare(
                                episode.getTitle(),
                                "");

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } else {

                // No picture: the text share starts immediately and tracking follows in the same
                // call.
                shareIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        BaseApplication.Companion.getContext().getString(R.string.share_podcast_content,
                                episode.getPodcast().getTitle(),
                                episode.getTitle(), finalUrlToShare));
                BaseApplication.Companion.getContext().startActivity(chooser);
                //track share
                ADBMobileService.getmInstance().sendShare(
                        episode.getTitle(),
                        "");
            }
        }
    }

    /**
     * Shares the current song with a cover watermarked by the radio logo. Returns without tagging
     * or tracking when metadata is null.
     */
    public static void shareRadio(WebRadios radio, Metadata metadata) {
        if (metadata == null){
            return;
        }
        Tag.create()
                .setLevel2(R.integer.NRJLevelMiscLinks)
                .setChapter(R.string.NRJClickChapterPlayer)
                .sendClick(BaseApplication.Companion.getContext().getString(R.string.NRJClickActionShare));

        String facebookSharedText = null;
        try {
                String country = BaseApplication.Companion.getContext().getResources().getString(R.string.country);
                int brand = BaseApplication.Companion.getContext().getResources().getInteger(R.integer.brand);
                // Artist, title and radio name are lowercased after encoding; the numeric radio id
                // is passed as-is.
                String artist = URLEncoder.encode(metadata.getArtistName(), "UTF-8").toLowerCase();
                String title = URLEncoder.encode(metadata.getTitle(), "UTF-8").toLowerCase();
                int radioId = radio.getRadioId();
                String radioName = URLEncoder.encode(radio.getName(), "UTF-8").toLowerCase();
                // The cover URL is encoded but not lowercased, keeping its path case.
                String cover = URLEncoder.encode(BaseApplication.getSongPicsUrl(metadata.getCoverImage()), "UTF-8");
                // The resource format takes seven arguments in this order: country, brand, artist,
                // title, radio id, radio name, cover.
                facebookSharedText = String.format(BaseApplication.Companion.getContext().getString(R.string.facebook_object_hit), country, brand, artist,title,radioId,radioName,cover);
            } catch(UnsupportedEncodingException ex){
                ex.printStackTrace();
            }

        // From here on, the share is tracked with title and artist synchronously at the end of
        // this block, before the cover loads. Tracking runs even when no chooser ends up showing.
        if (!TextUtils.isEmpty(facebookSharedText)) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent .setType("text/plain");

        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        HashMap<String, String> data = new HashMap<String, String>();

        // The same cover URL is resolved again to load the bitmap and to name the saved file.
        String urlsong = BaseApplication.getSongPicsUrl(metadata.getCoverImage());
        String finalFacebookSharedText = facebookSharedText;
        // An empty cover URL skips sharing entirely; only the tracking below runs.
        if (!TextUtils.isEmpty(urlsong)){
            PicassoUtils.with(BaseApplication.Companion.getContext()).load(urlsong).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    // load the radio logo to watermark the cover with it
                    loadRadioLogo(radio, new Callback() {
                        @Override
                        public void onSuccess(Bitmap result) {
                            // Writes the cover watermarked with the loaded logo, using the cover
                            // URL for the file name.
                            Uri bmpUri = saveMarkedBitmapForShare(bitmap, urlsong, result);
                            if (bmpUri != null) {
                                // Each callback builds its own intent, because it runs after this
                                // method has returned.
                                Intent shareIntent = new Intent();
                                shareIntent.setType("image/png");
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                //Give the file read permission
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.d("ShareLog", metadata.getTitle());
                                // Shared text is the song title, a " \n " separator and the
                                // formatted link.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, metadata.getTitle() + " \n " + finalFacebookSharedText);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.Companion.getContext().startActivity(chooser);
                            }
                        }

                        // When the logo fails to load, the cover is still shared, just without a
                        // watermark.
                        @Override
                        public void onError() {
                            Uri bmpUri = saveBitmapForShare(bitmap, urlsong);
                            if (bmpUri != null) {
                                Intent shareIntent = new Intent();
                                shareIntent.setType("image/png");
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                //Give the file read permission
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.d("ShareLog", metadata.getTitle());
                                shareIntent.putExtra(Intent.EXTRA_TEXT, metadata.getTitle()  + " \n "+ finalFacebookSharedText);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.Companion.getContext().startActivity(chooser);
                            }
                        }
                    });

                }
                // When the cover fails to load, the title and link are shared as text with no
                // attachment.
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // share the text only

                    Intent shareIntent = new Intent();
                    shareIntent.setType("text/plain");
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Log.d("ShareLog", metadata.getTitle());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, metadata.getTitle() + " \n " + finalFacebookSharedText);
                    Intent chooser = Intent.createChooser(shareIntent, BaseApplication.Companion.getContext().getResources().getText(R.string.share_title));
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.Companion.getContext().startActivity(chooser);

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }




        //track share
        ADBMobileService.getmInstance().sendShare(
                metadata.getTitle(),
                metadata.getArtistName());
    }
    }
}
