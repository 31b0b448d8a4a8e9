/*
 * Plays one video with ExoPlayer, tied to the activity lifecycle. onCreate reads the extras and
 * picks the start position, onStart builds and starts a player, and onStop records the position
 * and releases the player. startPositionMs carries the position across that cycle and into the
 * saved state, so returning from the background or rotating resumes where playback was.
 */
package com.cyvitra.pro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import app.data.DatabaseHelper;

import com.cyvitra.pro.dialogs.Episodes;

import downloads.DownloadHelper;
import downloads.MediaSourceFactory;

/**
 * The video player. It takes the player bundle (video_title, cat_id, video_uri, video_id, last_dur,
 * thumnail), as intent extras or as navigation arguments. last_dur is in seconds. A completed
 * download plays from the download cache; anything else streams from video_uri. On stop the
 * position, in whole seconds, is stored for the video's download row. A series episode (cat_id 5)
 * offers the series' episodes.
 */
public class MunoPlayer extends AppCompatActivity {
    private PlayerView playerView;
    private ExoPlayer player;
    private String videoId;
    private String videoUri;
    /**
     * In milliseconds. Set from saved state or last_dur, then from the player on each stop.
     */
    private long startPositionMs;

    /**
     * Puts the same keys that onCreate and mediaItem read back; "thumnail" must stay spelled that
     * way on both sides.
     */
    public static Intent createIntent(Context context, String catId, String title, String videoUri, String videoId,
                                      String lastDur, String thumbnail) {
        return new Intent(context, MunoPlayer.class)
                .putExtra("cat_id", catId)
                .putExtra("video_title", title)
                .putExtra("video_uri", videoUri)
                .putExtra("video_id", videoId)
                .putExtra("last_dur", lastDur)
                .putExtra("thumnail", thumbnail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.player_view);
        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        videoUri = intent.getStringExtra("video_uri");
        ((TextView) findViewById(R.id.player_title)).setText(intent.getStringExtra("video_title"));
        // A saved position wins over last_dur, so after a rotation playback resumes from the live
        // position rather than the stored one.
        startPositionMs = savedInstanceState != null
                ? savedInstanceState.getLong("position_ms")
                : secondsToMs(intent.getStringExtra("last_dur"));
        // cat_id is compared as a string, so only exactly "5" shows the button.
        if ("5".equals(intent.getStringExtra("cat_id"))) {
            View episodes = findViewById(R.id.episodes_button);
            episodes.setVisibility(View.VISIBLE);
            episodes.setOnClickListener(v -> showEpisodes());
        }
    }

    /** The series' episodes over the player; picking one finishes this player and starts one for it. */
    private void showEpisodes() {
        Bundle data = new Bundle();
        data.putString("vid", videoId);
        data.putString("video_title", getIntent().getStringExtra("video_title"));
        Episodes.newInstance(getSupportFragmentManager(), data, this::finish);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no URI there is nothing to play, so the screen closes. The player is built on each
        // start and released in onStop.
        if (videoUri == null || videoUri.isEmpty()) {
            finish();
            return;
        }
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(DownloadHelper.getDataSourceFactory(this)))
                .build();
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem(), startPositionMs);
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // A finished video stores 0, so the next open starts from the beginning. The database
            // value is whole seconds, e.g. 125600 ms saves "125".
            startPositionMs = player.getPlaybackState() == Player.STATE_ENDED ? 0 : player.getCurrentPosition();
            if (videoId != null) {
                new DatabaseHelper(this).updateLdur(videoId, String.valueOf(startPositionMs / 1000));
            }
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Since Android 9 this runs after onStop, when player is already null, so the position
        // that onStop kept is saved instead.
        outState.putLong("position_ms", player != null ? player.getCurrentPosition() : startPositionMs);
    }

    /** The completed download's item (offline from the cache), else the URL. */
    private MediaItem mediaItem() {
        Intent intent = getIntent();
        String thumbnail = intent.getStringExtra("thumnail");
        MediaMetadata metadata = new MediaMetadata.Builder()
                .setTitle(intent.getStringExtra("video_title"))
                .setArtworkUri(thumbnail != null ? Uri.parse(thumbnail) : null)
                .build();
        Uri uri = Uri.parse(videoUri);
        // Looks up the download under the id that MediaSourceFactory.create gives this URI. Only a
        // completed one switches to its own request's item, and both paths get the same title and
        // artwork.
        Download download = DownloadHelper.getDownloadManager(this)
                .getDownload(MediaSourceFactory.create(this, uri, null));
        MediaItem item = download != null && download.state == Download.STATE_COMPLETED
                ? download.request.toMediaItem()
                : MediaItem.fromUri(uri);
        return item.buildUpon().setMediaMetadata(metadata).build();
    }

    /** "125", "125.6" or null (0) seconds. */
    private static long secondsToMs(String seconds) {
        try {
            // "125.6" gives 125600. Negative values clamp to 0, and null or non-numeric text gives
            // 0.
            return Math.max(0, Math.round(Double.parseDouble(seconds) * 1000));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
