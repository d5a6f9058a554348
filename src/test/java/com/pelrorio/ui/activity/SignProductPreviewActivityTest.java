/*
 * Tests the sign image preview in its two modes. Opened from a finished sign of the user's own, it
 * can save the image and then open it in a gallery app. Opened from a user show, save is hidden
 * and a design button leads to SignPayActivity. Native graphics mode lets bitmaps really be drawn
 * and encoded, so the saved file has bytes. Saves and image fetches post to the main looper, so
 * the helpers step the looper while polling, and tearDown drains it so nothing is left pending
 * after a test.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.fragment.OnlineSignFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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

import backend.BackendServer;
import testing.Backend;
import testing.MainPages;
import testing.PhoneSession;
import testing.UserSigns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignProductPreviewActivityTest {

    /**
     * Used for strings, the files directory and the package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Runs every task still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SignProductPreviewActivity open(Intent intent) {
        return Robolectric.buildActivity(SignProductPreviewActivity.class, intent).setup().get();
    }

    /** Taps save; the answer may come at once, from the image the preview already shows. */
    private static String save(SignProductPreviewActivity preview) {
        // Toasts are cleared first so that one from earlier in the test cannot end the wait.
        ShadowToast.reset();
        preview.findViewById(R.id.bt_save).performClick();
        Backend.waitFor(() -> {
            // Each poll moves the main looper 20 ms ahead so delayed posts can run. The wait ends
            // at the first toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesTheSignImageAndOpensItInAGalleryApp() {
        // as a finished sign's card in "my signs" opens it
        PhoneSession.login(server, "13800000011");
        // Creates a finished sign for style 1. Its card in "my signs" is the entry point this test
        // follows.
        UserSigns.order(server, 1, "张三", "1", true);
        UserSignListActivity list = UserSignListActivityTest.openFromMeTab();
        UserSignListActivityTest.row(list, 0).findViewById(R.id.sdv_preview).performClick();
        SignProductPreviewActivity preview = open(shadowOf(list).getNextStartedActivity());
        // In this mode save is shown and design is hidden.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.bt_save).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bt_design).getVisibility());

        assertEquals(app.getString(R.string.save_success), save(preview));
        // The file name comes from the sign and is written into the app's files directory. A
        // length above zero shows that image bytes were really written.
        File saved = new File(app.getFilesDir(), "e5bca0e4b889.png");
        assertTrue(saved.length() > 0);

        View gallery = preview.findViewById(R.id.bt_gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        gallery.performClick();
        // The gallery intent is a VIEW on a content URI under the app's own ".provider" authority,
        // with read permission granted, so another app can open a file kept in private storage.
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals(app.getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void viewOnlyModeOffersDesignAndAFailedFetchSavesNothing() {
        // as a user show on the online sign page opens it: look only, then design the same style
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainPages.designOnline(main, "张三");
        ((SmartRefreshLayout) MainPages.show(main, OnlineSignFragment.class).getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getItemCount() > 7;
        });
        MainPages.row(list, 7).findViewById(R.id.iv_sign).performClick();
        SignProductPreviewActivity preview = open(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, preview.findViewById(R.id.bt_save).getVisibility());
        preview.findViewById(R.id.bt_design).performClick();
        Intent pay = shadowOf(preview).getNextStartedActivity();
        assertEquals(SignPayActivity.class.getName(), pay.getComponent().getClassName());
        // Design opens style 1 with a blank name, the same extras as design(1) in
        // SignPayActivityTest.
        assertEquals(1, pay.getIntExtra("INTENT_EXPERT_SIGN_ID", 0));
        assertEquals("", pay.getStringExtra("intent_name"));

        SignProductPreviewActivity missing = open(new Intent(app, SignProductPreviewActivity.class)
                .putExtra("INTENT_ONLINE_IMAGE_URL", server.getBaseUrl() + "img/none.png"));
        assertEquals(app.getString(R.string.save_fail), save(missing));
        assertEquals(View.GONE, missing.findViewById(R.id.bt_gallery).getVisibility());
    }
}
