package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityV2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ActivityController<VideoActivityV2> controller;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /** The intent a sign card's video icon builds. */
    private VideoActivityV2 open(String url) {
        Intent intent = new Intent(app, VideoActivityV2.class);
        intent.putExtra("INTENT_VIDEO_URL", url);
        intent.putExtra("INTENT_VIDEO_NAME", "艺术签");
        intent.putExtra("IntentVideoSpeed", 0.5f);
        intent.putExtra("INTENT_CAN_DOWNLOAD_VIDEO", true);
        controller = Robolectric.buildActivity(VideoActivityV2.class, intent).setup();
        return controller.get();
    }

    private static String speed(VideoActivityV2 video) {
        return ((TextView) video.findViewById(R.id.tv_speed)).getText().toString();
    }

    @Test
    public void playsTheVideoAndTogglesItsSpeed() {
        String url = server.getBaseUrl() + "video/1.mp4";
        VideoActivityV2 video = open(url);
        Player player = ((PlayerView) video.findViewById(R.id.playerView)).getPlayer();
        assertEquals(Uri.parse(url), player.getCurrentMediaItem().localConfiguration.uri);
        // prepared: it left the idle state, or came back to it with a load error
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE || player.getPlayerError() != null);
        assertTrue(player.getPlayWhenReady());
        assertEquals(0.5f, player.getPlaybackParameters().speed, 0f);
        assertEquals("艺术签", ((TextView) video.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals(app.getString(R.string.multiple_speed, 0.5f), speed(video));

        float[] next = {1f, 2f, 0.25f, 0.5f};
        for (float expected : next) {
            video.findViewById(R.id.tv_speed).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected, player.getPlaybackParameters().speed, 0f);
            assertEquals(app.getString(R.string.multiple_speed, expected), speed(video));
        }
    }

    @Test
    public void anotherPlayerOpensTheUrlWhenOneIsInstalled() {
        String url = server.getBaseUrl() + "video/1.mp4";
        VideoActivityV2 video = open(url);
        video.findViewById(R.id.tv_play_uri).performClick();
        assertEquals(app.getString(R.string.no_video_player), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(video).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        Intent play = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "com.example.player.PlayActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(play, player);
        video.findViewById(R.id.tv_play_uri).performClick();
        Intent started = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());
        assertEquals("video/mp4", started.getType());
    }

    @Test
    public void withoutAUrlNoPlayerIsMade() {
        VideoActivityV2 video = open(null);
        assertNull(((PlayerView) video.findViewById(R.id.playerView)).getPlayer());
        video.findViewById(R.id.tv_play_uri).performClick();
        assertEquals(app.getString(R.string.no_video_url), ShadowToast.getTextOfLatestToast());
    }
}
