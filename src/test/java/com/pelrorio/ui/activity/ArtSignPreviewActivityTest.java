/*
 * Tests ArtSignPreviewActivity, opened the way the online design page's share icon opens it for a
 * designed name, with native graphics so that bitmaps really draw and compress. The first test
 * walks the banner pages and their texts, composes the picture and hands it to
 * ArtSignShareActivity. There it shares the picture to three platforms and saves it after storage
 * permission is granted. The second test covers the camera and gallery paths: each one waits on
 * permission or leads to the crop action, and the cropped picture fills iv_local_photo, even after
 * the activity is recreated. nextStarted skips permission-request intents, and answerPermissions
 * replays the system's answer through the activity's result dispatch.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.braroro.fonttypefacedemo.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import testing.Backend;
import testing.MainPages;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtSignPreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the second test can recreate the same activity instance through its controller.
     */
    private ActivityController<ArtSignPreviewActivity> controller;

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Drains whatever is still queued on the main looper when a test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by ms and runs everything that becomes due, which covers
     * work posted with a delay.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opened as the online sign page's share icon starts it, for a designed name. */
    private ArtSignPreviewActivity open() {
        // MainActivity is set up, the online design page lists designs for the name, and the
        // iv_qzone icon of row 1 starts the preview; that started intent becomes the preview's
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPages.row(MainPages.designOnline(main, "张三"), 1).findViewById(R.id.iv_qzone).performClick();
        controller = Robolectric.buildActivity(ArtSignPreviewActivity.class, nextStarted(main)).setup();
        return controller.get();
    }

    /**
     * Returns the next started intent after dropping any permission-request intents queued before
     * it; returns null once nothing else was started.
     */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Answers the last permission request with every permission granted or every one denied. On a
     * grant it also marks them granted on the application, so later permission checks agree with
     * the answer. The reply goes back as the result of the permissions intent, with the names and
     * results extras, and idle(50) lets any posted follow-up run.
     */
    private void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // the system's prompt answers through the activity's own dispatch, as on a device
        shadowOf(activity).receiveResult(app.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle(50);
    }

    /**
     * Creates parent folders, then writes a 36 by 28 JPEG at quality 90, so the file is a real,
     * decodable image.
     */
    private static void writePicture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(36, 28, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void composesTheArtPictureThenSavesAndSharesIt() {
        ArtSignPreviewActivity preview = open();
        String[] titles = app.getResources().getStringArray(R.array.titles);
        String[] contents = app.getResources().getStringArray(R.array.contents);
        ViewPager photos = preview.findViewById(R.id.vp_photos);
        EditText title = preview.findViewById(R.id.tv_desc_title);
        EditText content = preview.findViewById(R.id.et_desc_content);
        // The pager holds four pages, and the title box starts on titles[0].
        assertEquals(4, photos.getAdapter().getCount());
        assertEquals(titles[0], title.getText().toString());

        // The right arrow moves to page 1 and replaces title and content with titles[1] and
        // contents[1]; the left arrow brings back titles[0].
        preview.findViewById(R.id.button_banner_action_right).performClick();
        assertEquals(1, photos.getCurrentItem());
        assertEquals(titles[1], title.getText().toString());
        assertEquals(contents[1], content.getText().toString());
        preview.findViewById(R.id.button_banner_action_left).performClick();
        assertEquals(titles[0], title.getText().toString());

        title.setText("我的签名");
        // The share button composes the picture with the edited title; idle(300) lets delayed work
        // run before ArtSignShareActivity is found with the picture path in share_img_path.
        preview.findViewById(R.id.iv_share).performClick();
        idle(300);
        Intent share = nextStarted(preview);
        assertEquals(ArtSignShareActivity.class.getName(), share.getComponent().getClassName());
        File picture = new File(share.getStringExtra("share_img_path"));
        // The composed file must exist and be non-empty.
        assertTrue(picture.exists() && picture.length() > 0);

        ArtSignShareActivity shareScreen = Robolectric.buildActivity(ArtSignShareActivity.class, share).setup().get();
        shareScreen.findViewById(R.id.ll_share_wechat).performClick();
        idle(10);
        shareScreen.findViewById(R.id.ll_share_moments).performClick();
        idle(10);
        shareScreen.findViewById(R.id.ll_share_qq).performClick();
        idle(10);
        // ShareAction.SHARES records shares in order, so the three taps give WEIXIN, WEIXIN_CIRCLE
        // and QQ at indexes 0, 1 and 2.
        assertEquals(3, ShareAction.SHARES.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARES.get(0).platform);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.SHARES.get(1).platform);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.SHARES.get(2).platform);

        // Saving first asks for permission; the save_success toast is read after the grant is
        // answered.
        shareScreen.findViewById(R.id.ll_save_img).performClick();
        answerPermissions(shareScreen, true);
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takesOrPicksAPhotoForTheBackgroundOnlyWithPermission() throws IOException {
        ArtSignPreviewActivity preview = open();

        // Taking a photo requests a set of permissions that includes CAMERA; denying it shows
        // permission_need_to_open_camera.
        preview.findViewById(R.id.button_banner_action_take_photo).performClick();
        assertTrue(java.util.Arrays.asList(shadowOf(preview).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        answerPermissions(preview, false);
        assertEquals(app.getString(R.string.permission_need_to_open_camera), ShadowToast.getTextOfLatestToast());

        // After a grant, the camera intent asks to write to a content Uri, and its result starts
        // the crop action on that same Uri.
        preview.findViewById(R.id.button_banner_action_take_photo).performClick();
        answerPermissions(preview, true);
        Intent camera = nextStarted(preview);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        shadowOf(preview).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted(preview);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(output, crop.getData());

        // the crop app writes its picture where it was told
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The cropped file is written at the path of the crop's output Uri before the result
        // arrives, so the activity has a picture to show.
        writePicture(cropped);
        shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_local_photo).getVisibility());

        // picking one from the gallery leads to the crop as well
        preview.findViewById(R.id.button_banner_action_pick_photo).performClick();
        Intent pick = nextStarted(preview);
        // A gallery pick returns a file Uri, which becomes the crop's data.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(app.getExternalFilesDir("attach"), "picked.jpg");
        writePicture(picked);
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop = nextStarted(preview);
        assertNotNull(crop);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath().endsWith("picked.jpg"));

        // as does one picked from Downloads, whose document id on recent Android is "raw:" and its path
        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        // Registering a documents provider for the downloads authority makes DocumentsContract
        // treat the returned Uri as a document Uri; without it that Uri would not count as a
        // document at all.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        idle(10);
        preview.findViewById(R.id.button_banner_action_pick_photo).performClick();
        pick = nextStarted(preview);
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + picked.getPath())));
        crop = nextStarted(preview);
        assertTrue(crop.getData().getPath().endsWith("picked.jpg"));

        // the system ends the app while the crop app is in front, and makes the screen anew for
        // the crop's answer
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop's request code is read before recreate, because the new instance receives the
        // answer only through callOnActivityResult with that code.
        int request = shadowOf(preview).getNextStartedActivityForResult().requestCode;
        // recreate tears the activity down and builds a new instance through the controller; the
        // crop answer then has to make iv_local_photo visible on that new instance.
        ArtSignPreviewActivity recreated = controller.recreate().get();
        shadowOf(recreated).callOnActivityResult(request, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.iv_local_photo).getVisibility());
    }
}
