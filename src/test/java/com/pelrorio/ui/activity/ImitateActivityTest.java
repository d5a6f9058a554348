/*
 * Robolectric tests of ImitateActivity, where a designed sign is traced over on a SignaturePad.
 * Native graphics mode is on so the pad's bitmaps hold real pixels to measure. open() reaches the
 * activity the way the app does: it designs 张三 online in MainActivity, taps the imitate icon of
 * row 1, and builds the intent that tap started. trace() draws a horizontal stroke, and
 * answerStorage() sends the permission answer back through the activity's result path. The tests
 * cover pen colour and width, restart and exit, and saving, which writes one PNG to the files
 * directory only after storage is granted.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braroro.fonttypefacedemo.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import testing.Backend;
import testing.MainPages;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImitateActivityTest {

    /**
     * The application is shared by the helpers below for colours, strings, permissions and the
     * files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Drains tasks still queued on the main looper once a test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due. The tests
        // use 900 ms after menu taps so the delayed show or hide has happened before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opened as the online sign page's imitate icon starts it, for a designed name. */
    private ImitateActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 of the online design list for the name 张三 supplies the intent, so ImitateActivity
        // gets the extras a real tap gives it.
        MainPages.row(MainPages.designOnline(main, "张三"), 1).findViewById(R.id.iv_imitate).performClick();
        return Robolectric.buildActivity(ImitateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A stroke across the pad, from left to right at mid height. */
    private static void trace(SignaturePad pad) {
        long down = SystemClock.uptimeMillis();
        // Mid height is measured on the laid-out pad, so the stroke stays inside it whatever its
        // size.
        int y = pad.getHeight() / 2;
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, y, 0));
        // Moves land at x = 40 + 25·i for i = 1..8, that is 65..240, 20 ms apart. The fourth move
        // falls exactly on x = 140, the column the pixel checks sample.
        for (int i = 1; i <= 8; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, MotionEvent.ACTION_MOVE, 40 + 25 * i, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 240, y, 0));
    }

    /** Answers the storage prompt through the activity's own dispatch, as the system does on a device. */
    private void answerStorage(ImitateActivity imitate, int result) {
        // Uses whatever permissions the activity last asked for, so the test follows its request
        // instead of naming them.
        String[] storage = shadowOf(imitate).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the application's permissions are granted first, so any later permission
            // check agrees with the result delivered.
            shadowOf(app).grantPermissions(storage);
        }
        // The results array holds two entries, which matches a request for two storage
        // permissions.
        shadowOf(imitate).receiveResult(app.getPackageManager().buildRequestPermissionsIntent(storage), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
    }

    private File[] savedPictures() {
        // Only .png files count, so other files in the directory don't affect the counts.
        return app.getFilesDir().listFiles((dir, name) -> name.endsWith(".png"));
    }

    @Test
    public void tracesOverTheSignInTheChosenPenAndSavesTheSign() {
        ImitateActivity imitate = open();
        SignaturePad pad = imitate.findViewById(R.id.signature_pad);

        imitate.findViewById(R.id.fab_more).performClick();
        idle(900);
        // Tapping fab_more opens the colour row. Picking a colour closes it again, which the check
        // after the pink tap confirms.
        assertEquals(View.VISIBLE, imitate.findViewById(R.id.ll_paint_color).getVisibility());
        imitate.findViewById(R.id.iv_paint_color_pink).performClick();
        idle(900);
        assertEquals(View.GONE, imitate.findViewById(R.id.ll_paint_color).getVisibility());

        trace(pad);
        assertFalse(pad.isEmpty());
        int pink = app.getColor(R.color.paint_pink);
        int inked = pad.getSignatureBitmap().getPixel(140, pad.getHeight() / 2);
        // Summed channel differences under 8 are accepted instead of an exact match with the pink
        // colour resource.
        assertTrue(Math.abs(Color.red(inked) - Color.red(pink)) + Math.abs(Color.green(inked) - Color.green(pink))
                + Math.abs(Color.blue(inked) - Color.blue(pink)) < 8);
        imitate.findViewById(R.id.bt_save).performClick();
        // Saving waits for the permission answer, and the success toast appears only after the
        // grant is delivered.
        answerStorage(imitate, PackageManager.PERMISSION_GRANTED);
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // what is saved is the sign's view: the sign, without the pink tracing
        File[] saved = savedPictures();
        // Exactly one picture must be written for one save.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        // At least one non-transparent pixel, so the saved picture is not blank.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> Color.alpha(pixel) > 0));
        // A pixel whose red exceeds its green by more than 100 counts as pink ink, and none may
        // appear.
        assertTrue(Arrays.stream(pixels).noneMatch(pixel -> Color.red(pixel) - Color.green(pixel) > 100));

        imitate.findViewById(R.id.fab_restart).performClick();
        // Restart must clear the pad, which the width test also relies on between its two strokes.
        assertTrue(pad.isEmpty());
        imitate.findViewById(R.id.fab_exit).performClick();
        assertTrue(imitate.isFinishing());
    }

    @Test
    public void widerPensDrawThickerStrokesAndSavingAsksStorageFirst() {
        ImitateActivity imitate = open();
        SignaturePad pad = imitate.findViewById(R.id.signature_pad);

        imitate.findViewById(R.id.iv_paint_size_smaller).performClick();
        idle(900);
        trace(pad);
        // Thickness is measured as the number of inked rows in the column at x = 140, which the
        // stroke crosses.
        int thin = inkedRows(pad.getSignatureBitmap(), 140);
        imitate.findViewById(R.id.fab_restart).performClick();
        imitate.findViewById(R.id.iv_paint_size_bigger).performClick();
        idle(900);
        trace(pad);
        assertTrue(inkedRows(pad.getSignatureBitmap(), 140) > thin);

        // nothing is written before the storage permission is answered; a denial saves nothing
        imitate.findViewById(R.id.bt_save).performClick();
        // Checked right after the tap and before any answer, so writing must not begin until the
        // permission result arrives.
        assertEquals(0, savedPictures().length);
        // Marks the first requested permission as one that needs a rationale, before the denial
        // arrives. With that, the denial is expected to give the grant_permission_detail toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                shadowOf(imitate).getLastRequestedPermission().requestedPermissions[0], true);
        answerStorage(imitate, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.grant_permission_detail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedPictures().length);
    }

    /** How many pixel rows of the column are inked. */
    private static int inkedRows(Bitmap bitmap, int x) {
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Any pixel not exactly Color.WHITE counts as inked, so tinted edges of the stroke
            // count too.
            rows += bitmap.getPixel(x, y) != Color.WHITE ? 1 : 0;
        }
        return rows;
    }
}
