/*
 * Adapts ExoPlayer to the app's media-player interface: it plays one stream URL, forwards ICY
 * metadata, maps player states to the completion, prepared and error listeners held in the parent
 * class, and holds a partial wake lock while playback is requested. Playback needs a source from
 * the constructor or setDataSource, then prepare, then start, and onPrepared fires once the player
 * reaches READY. setDataSource releases the current player and builds a new one, which must be
 * prepared again.
 */
package fr.synonia.nrj.services.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.MetadataItem;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.player.NRJPlayer;
import fr.synonia.nrj.utils.NetworkUtils;
import fr.synonia.nrj.utils.UserAgentUtils;

import java.io.FileDescriptor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Music Player using ExoPlayer library
 */
public class ExoMediaPlayer extends AbstractMediaPlayer implements Player.EventListener {

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private SimpleExoPlayer player;
    /**
     * Created once in the constructor and kept across player rebuilds; start and seekTo acquire
     * it, pause and release free it.
     */
    private PowerManager.WakeLock wakeLock = null;
    private Context context;
    private PlayerEventListener eventListener;
    /**
     * Stream URL read by prepare and replaced by setDataSource.
     */
    public String source;

    ExoMediaPlayer(Context context, String source) {
        this.context = context;
        this.source = source;
        new OkHttpClient.Builder().connectTimeout(8, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build();
        initPlayer();
        initWakeLock(context);
    }

    /**
     * Each call builds a fresh player and registers both this object and the PlayerEventListener
     * on it.
     */
    private void initPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        eventListener = new PlayerEventListener(trackSelector);
        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).build();
        player.addListener(this);
        player.addListener(eventListener);
    }

    @SuppressLint({"InvalidWakeLockTag", "WakelockTimeout"})
    private void initWakeLock(Context context) {
        // Any existing lock is released and its held state carried over to the replacement; from
        // the constructor the field is still null, so the new lock starts released.
        boolean wasHeld = false;
        if (wakeLock != null) {
            wasHeld = wakeLock.isHeld();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        if (powerManager != null) {
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off; if the power service is
            // unavailable wakeLock stays null and the lock helpers do nothing.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ExoPlayer");
            // Not reference-counted, so a single release frees the lock however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);
            if (wasHeld) {
                wakeLock.acquire();
            }
        }
    }

    @SuppressLint("WakelockTimeout")
    private void setWakeLockHeld(boolean wakeLockHeld) {
        // isHeld is checked first, so repeated calls with the same value change nothing.
        if (wakeLock != null) {
            if (wakeLockHeld && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!wakeLockHeld && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 before a player exists; otherwise the millisecond position is narrowed to int.
        if (player == null) {
            return 0;
        } else {
            return (int) player.getCurrentPosition();
        }
    }


    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    @Override
    public boolean isPlaying() {
        // Buffering counts as playing, and so does READY, but only while playWhenReady is set.
        return player != null && player.getPlayWhenReady() && (player.getPlaybackState() == Player.STATE_BUFFERING || player.getPlaybackState() == Player.STATE_READY);
    }

// ----------------------------------- Exoplayer EventListener -----------------------------------

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // -110: media cannot be played, -111: no network connection
        if(NetworkUtils.isConnected())
            errorListener.onError(this, -110, 1);
        else
            errorListener.onError(this, -111, 1);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }
        // This callback also fires when playWhenReady changes or buffering recovers, so onPrepared
        // can run several times after one prepare.
        if (playbackState == Player.STATE_READY) {
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }


    @Override
    public void pause() {
        // Playback stops but the player keeps its media and buffer, so start resumes without
        // another prepare.
        player.setPlayWhenReady(false);
        setWakeLockHeld(false);
    }



    @Override
    public void prepare() throws IllegalStateException {

        // Create a factory for reading the data from the network
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, UserAgentUtils.getUserAgent());
        // This is the MediaSource representing the media to be played:
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // The media source is rebuilt from the current source string on each call, reading through
        // DefaultDataSourceFactory with the app's user agent.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource
                .Factory(dataSourceFactory,extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(source)));
        // Each ICY title goes to the SDK's onMetadata for any media, but the metadata worker and
        // BaseApplication's current title are updated only while the current media is a WebRadios;
        // ICY headers are only logged.
        player.addMetadataOutput(metadata -> {
            if (metadata != null) {
                Log.d("DebugLogIcy", metadata.toString());

                int count = metadata.length();
                if(count > 0) {
                    for (int i = 0; i < count; i++) {
                        Metadata.Entry currentEntry = metadata.get(i);
                        if (currentEntry instanceof IcyInfo) {
                            IcyInfo icyInfo = (IcyInfo) currentEntry;
                            Log.d("DebugLogIcy", icyInfo.title);
                            OblenoSDK.onMetadata(new MetadataItem("StreamTitle", icyInfo.title));
                            if (NRJPlayer.getInstance().getCurrentMedia() instanceof WebRadios) {
                                MetadatasWorker.updateMetaData(icyInfo.title);
                                BaseApplication.setCurrentSg(icyInfo.title);
                            }
                        } else if (currentEntry instanceof IcyHeaders) {
                            IcyHeaders icyHeaders = (IcyHeaders) currentEntry;
                            Log.d("DebugLogIcy", icyHeaders.name);
                            Log.d("DebugLogIcy", icyHeaders.genre);
                        }
                    }
                }
            }
        });

        player.addListener(eventListener);
        // Prepare player with source.
        player.setMediaSource(mediaSource);
        // Loading starts here, and the prepared listener is called from onPlayerStateChanged once
        // the player reports READY.
        player.prepare();
    }

    @Override
    public void release() {
        // Frees the wake lock as well as the player, whereas reset frees only the player.
        setWakeLockHeld(false);
        if (player != null) {
            player.release();
        }

    }

    @Override
    public void reset() {
        // Leaves the wake lock as it is; setDataSource follows this with initPlayer, which creates
        // the replacement player.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void seekTo(int pos) {
        // Seeking also resumes playback, so the lock is taken again as in start().
        player.seekTo((long)pos);
        setWakeLockHeld(true);
        player.setPlayWhenReady(true);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {

    }

    @Override
    public void setDataSource(String source) {
        // The old player is released with its media and listeners, and the new source plays only
        // after prepare is called.
        reset();
        this.source = source;
        initPlayer();

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }


    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }


    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setVolume(float v1, float v2) {
        // ExoPlayer has one volume for all channels, so only the first value is applied.
        player.setVolume(v1);
    }

    @Override
    public void start() {
        // The lock is taken before playback is requested so the CPU stays awake through buffering
        // with the screen off.
        setWakeLockHeld(true);
        player.setPlayWhenReady(true);
    }


}
