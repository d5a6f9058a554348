/*
 * Plays a video from the URL given in the launching intent using an ExoPlayer instance, at a speed
 * that also comes from the intent. The speed label changes it in steps, the name label closes the
 * screen, and another control hands the URL to an outside video app. The player exists only when a
 * URL was supplied, so every lifecycle method checks it for null. It is stopped in onPause,
 * prepared again in onResume and released in onDestroy.
 */
package com.pelrorio.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

public class VideoActivityV2 extends BaseActivity {

    @BindView(R.id.playerView)
    PlayerView mPlayerView;
    @BindView(R.id.tv_video_name)
    TextView mVideoNameTv;
    @BindView(R.id.tv_speed)
    TextView mSpeedView;

    /**
     * Null when the intent had no URL; otherwise created in loadData and released in onDestroy.
     */
    private SimpleExoPlayer player;
    private String videoUrl;
    private String videoName;
    /**
     * Current speed multiplier, starting from the intent value or 1. onSpeed changes it and the
     * label shows it.
     */
    private float playbackSpeed;

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
        // Prepares again what onPause stopped; a player already prepared ignores this.
        if (player != null)
            player.prepare();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_v2;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        this.videoUrl = intent.getStringExtra("INTENT_VIDEO_URL");
        this.videoName = intent.getStringExtra("INTENT_VIDEO_NAME");
        // The default of 1 means normal speed when the extra is missing.
        this.playbackSpeed = intent.getFloatExtra("IntentVideoSpeed", 1);
    }

    @Override
    protected void loadData() {
        // Without a URL, the player, name and speed label are never set up, and the toast is not
        // shown.
        if(StringUtils.isEmpty(videoUrl)) {
            return;
        }
        player = ExoPlayerFactory.newSimpleInstance(context);

        mPlayerView.setPlayer(player);
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, getPackageName()));
        // This is the MediaSource representing the media to be played.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl));
        // The speed is applied before prepare, so playback starts at the chosen rate.
        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed);
        player.setPlaybackParameters(playbackParameters);
        // Prepare the player with the source.
        player.prepare(videoSource);
        // Playback starts by itself as soon as the media is ready.
        player.setPlayWhenReady(true);
        mVideoNameTv.setText(videoName);
        // The speed is formatted into the string resource's placeholder, for example 0.5 for half
        // speed.
        mSpeedView.setText(getString(R.string.multiple_speed, playbackSpeed));
        DialogUtils.showLongToast(context, R.string.multiple_speed_tip);
    }

    @OnClick(R.id.tv_video_name)
    void onBack() {
        finish();
    }

    @OnClick(R.id.tv_play_uri)
    void onPlayOutside() {
        // A missing URL only produces a toast; no intent is sent.
        if(StringUtils.isEmpty(videoUrl)) {
            DialogUtils.showLongToast(context, R.string.no_video_url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type is always video/mp4, whatever the URL points to.
            intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
            // Checking for a matching app first avoids the failure that starting an unresolvable
            // intent would cause.
            if(ActivityUtils.canResolveIntent(context, intent)) {
                startActivityWithAnim(intent);
            } else {
                DialogUtils.showLongToast(context, R.string.no_video_player);
            }
        }
    }

    @OnClick(R.id.tv_speed)
    void onSpeed() {
        // Speeds run through a cycle. From 1 the steps are 2, then 4, which is at least 2.1, so it
        // wraps to 0.25, then 0.5, 1, 2, and so on. A start value of 1.5 gives 3 and wraps
        // straight to 0.25.
        this.playbackSpeed *= 2;
        if (playbackSpeed >= 2.1) {
            playbackSpeed = 0.25f;
        }
        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed);
        // The player is not created when there is no video url.
        if (player != null)
            player.setPlaybackParameters(playbackParameters);
        // The label changes even when no player exists.
        mSpeedView.setText(getString(R.string.multiple_speed, playbackSpeed));
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
        // Playback stops when the screen is left, and onResume prepares it again. The player's
        // resources are freed only in onDestroy.
        if (player != null)
            player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's decoders and other resources; it must not be used
        // afterwards.
        if (player != null)
            player.release();
    }
}
