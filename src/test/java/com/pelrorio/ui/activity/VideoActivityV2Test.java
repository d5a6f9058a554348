/*
 * Tests the video screen. It plays the INTENT_VIDEO_URL extra with an ExoPlayer in its PlayerView,
 * cycles playback speed, and can pass the URL to another installed player. Intents come from the
 * real watch button on the sign list, so the URL is whatever the test backend serves for a sign
 * bought with a video. The static play helper is shared with the custom sign tests: it checks the
 * media item, waits for preparation and returns the controller, leaving teardown to the caller.
 * Tests that build the screen here keep it in the controller field, which tearDown drains and
 * destroys after every test.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import testing.Backend;
import testing.PhoneSession;
import testing.UserSigns;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityV2Test {

    /**
     * Used for string resources and for the package manager that the activity also queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Every test assigns this, either through open or directly, because tearDown dereferences it.
     */
    private ActivityController<VideoActivityV2> controller;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Queued main-thread work runs while the activity is still alive, before the lifecycle is
        // taken down.
        shadowOf(Looper.getMainLooper()).idle();
        // Pause, stop and destroy run in the order Android would use when leaving the screen.
        controller.pause().stop().destroy();
    }

    private VideoActivityV2 open(Intent intent) {
        controller = Robolectric.buildActivity(VideoActivityV2.class, intent).setup();
        return controller.get();
    }

    /**
     * Starts the player with the intent of a "watch" button and waits until it has prepared what
     * the URL serves.
     */
    public static ActivityController<VideoActivityV2> play(Intent intent) {
        assertEquals(VideoActivityV2.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivityV2> controller = Robolectric.buildActivity(VideoActivityV2.class, intent).setup();
        Player player = ((PlayerView) controller.get().findViewById(R.id.playerView)).getPlayer();
        // The prepared media item must be exactly the extra's URL, parsed the same way, before any
        // waiting starts.
        assertEquals(Uri.parse(intent.getStringExtra("INTENT_VIDEO_URL")), player.getCurrentMediaItem().localConfiguration.uri);
        // the player loads the clip on its own threads; a load error shows on its delayed work,
        // which runs only as the clock moves on
        Backend.waitFor(() -> {
            // Each poll moves the main looper clock 10 ms, so delayed callbacks due within that
            // step run.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return player.getPlaybackState() == Player.STATE_READY || player.getPlayerError() != null;
        });
        // An error also ends the wait, so it fails here at once rather than timing out.
        assertNull(player.getPlayerError());
        return controller;
    }

    /** The intent that "watch" starts on the user's own finished sign bought with a video. */
    private Intent watchOwnSign() {
        // Logging in first makes the list fetched below belong to this phone.
        PhoneSession.login(server, "13800000012");
        UserSigns.order(server, 1, "王小明", "2", true);
        UserSignListActivity list = UserSignListActivityTest.openFromMeTab();
        UserSignListActivityTest.row(list, 0).findViewById(R.id.tv_watch).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private static String speed(VideoActivityV2 video) {
        return ((TextView) video.findViewById(R.id.tv_speed)).getText().toString();
    }

    @Test
    public void playsTheVideoAndTogglesItsSpeed() {
        controller = play(watchOwnSign());
        VideoActivityV2 video = controller.get();
        Player player = ((PlayerView) video.findViewById(R.id.playerView)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        // The screen starts at half speed.
        assertEquals(0.5f, player.getPlaybackParameters().speed, 0f);
        assertEquals("艺术签", ((TextView) video.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals(app.getString(R.string.multiple_speed, 0.5f), speed(video));

        // Each tap moves one step in a fixed cycle. From 0.5 the order is 1, 2, 0.25 and back to
        // 0.5, so four taps return to the start, and the label follows each step.
        float[] next = {1f, 2f, 0.25f, 0.5f};
        for (float expected : next) {
            video.findViewById(R.id.tv_speed).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected, player.getPlaybackParameters().speed, 0f);
            assertEquals(app.getString(R.string.multiple_speed, expected), speed(video));
        }

        // the user switches to another app and back: the video is prepared again
        controller.pause().stop().restart().resume();
        // A state other than idle after the restart shows the player was prepared again.
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void anotherPlayerOpensTheUrlWhenOneIsInstalled() {
        Intent intent = watchOwnSign();
        String url = intent.getStringExtra("INTENT_VIDEO_URL");
        VideoActivityV2 video = open(intent);
        video.findViewById(R.id.tv_play_uri).performClick();
        // With no app resolving the view intent, the tap only toasts and starts nothing.
        assertEquals(app.getString(R.string.no_video_player), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(video).getNextStartedActivity());
        // Running queued work ends the first tap's frame, so the second tap is accepted.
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
        // With no URL extra the screen makes no player, and the external play button toasts that
        // there is no URL.
        VideoActivityV2 video = open(new Intent(app, VideoActivityV2.class));
        assertNull(((PlayerView) video.findViewById(R.id.playerView)).getPlayer());
        video.findViewById(R.id.tv_play_uri).performClick();
        assertEquals(app.getString(R.string.no_video_url), ShadowToast.getTextOfLatestToast());
    }
}
