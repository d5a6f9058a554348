/*
 * Exercises the online sign tab: designing a typed name in a style, paging backgrounds, loading
 * user shows, saving the design image behind the storage permission, the banner ad behind phone
 * state, and the rate-us prompt. openTab builds MainActivity, selects the first bottom-navigation
 * item and shows the fragment, keeping the activity in main and the list in list for every helper.
 * The helpers therefore need openTab to have run first. Server answers come from the local backend
 * and are reached by running the main looper, either for a fixed span through idle or until a
 * condition holds through Backend.waitFor. Config flags are set with SpUtils before openTab, since
 * the fragment reads them as it opens.
 */
package com.pelrorio.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braroro.fonttypefacedemo.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelrorio.ui.activity.ArtSignPreviewActivity;
import com.pelrorio.ui.activity.ImitateActivity;
import com.pelrorio.ui.activity.MainActivity;
import com.pelrorio.model.OnlineSignResponse;
import com.pelrorio.ui.activity.SignProductPreviewActivity;
import com.pelrorio.ui.adapter.OnlineSignAdapterV2;
import com.pelrorio.util.SpUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.FreeSignApi;
import testing.Backend;
import testing.MainPages;

@RunWith(RobolectricTestRunner.class)
public class OnlineSignFragmentTest {

    /**
     * The pair the save button is expected to request, in this order; the denial tests set the
     * rationale flag on the first entry only.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Lets ButterKnife re-arm its click debounce, which it does with a posted runnable. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every message due in that span; the
     * 2000 ms steps in the tests use it to get past the two-second tap cooldown.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the app's main screen and taps the online sign tab. */
    private OnlineSignFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        // Lets the tab switch settle before the fragment is looked up.
        idle(100);
        OnlineSignFragment page = MainPages.show(main, OnlineSignFragment.class);
        // Kept for row, waitForChange and waitForDesign, which all read it.
        list = page.getView().findViewById(R.id.empty_recycler_view);
        return page;
    }

    /** Waits for the first page: name row, design row and the five styles. */
    private void waitForDesign() {
        Backend.waitFor(() -> {
            idle(50);
            // Seven items are the name row, the design row and five style rows; fewer means the
            // first answer is not yet bound.
            return list.getAdapter().getItemCount() >= 7;
        });
    }

    private View row(int position) {
        // Scrolling first makes the list lay out a holder for that position; for a position that
        // is not laid out findViewHolderForAdapterPosition returns null and the next call throws.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Registers the observer before running action, so a change notified while the action itself
     * runs is still caught, then pumps the looper until one arrives. Only onChanged is overridden,
     * so item-range notifications alone never end the wait.
     */
    private void waitForChange(Runnable action) {
        // An array so the anonymous observer can set the flag.
        boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        list.getAdapter().registerAdapterDataObserver(observer);
        action.run();
        Backend.waitFor(() -> {
            idle(50);
            return changed[0];
        });
        // Removed so a later call starts from a fresh flag.
        list.getAdapter().unregisterAdapterDataObserver(observer);
    }

    /** The next screen started, past the system's permission prompts. */
    private Intent nextStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Permission requests show up in the started-activity queue with
        // ACTION_REQUEST_PERMISSIONS; skipping them yields the first real screen, or null when no
        // other activity was started.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }

    private String designImage() {
        // Taps the imitate button on the design row; the tests read the style number and the coded
        // name from the tail of the image path it hands on.
        row(1).findViewById(R.id.iv_imitate).performClick();
        Intent imitate = nextStarted();
        assertEquals(ImitateActivity.class.getName(), imitate.getComponent().getClassName());
        return imitate.getStringExtra("font_path");
    }

    private void typeName(String name) {
        ((EditText) row(0).findViewById(R.id.et_name)).setText(name);
    }

    private void registerMarket() {
        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.xiaomi.market";
        info.activityInfo.name = "com.xiaomi.market.ui.AppDetailActivity";
        // The component's package is what rateUsPromptOpensTheMarketOnceThenDesignGoesOn later
        // finds on the started intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
    }

    private void answerPermissions(boolean grant) {
        // Answers the last request main recorded, giving every permission in it the same result.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting also marks the permissions as held, so later permission checks agree with
            // the delivered result; a denial leaves them unheld.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // the system's prompt answers through the activity's own dispatch, as on a device
        shadowOf(main).receiveResult(app.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs what the permission callback posted, such as the toast, dialog or file save.
        idle(50);
    }

    @Test
    public void designsTheTypedNameInAStyleOverBackgroundsAndLoadsUserShows() {
        OnlineSignFragment page = openTab();
        waitForDesign();

        typeName("张三");
        // waitForChange holds until the design answer redraws the list, so designImage reads the
        // new image.
        waitForChange(() -> row(0).findViewById(R.id.ib_go).performClick());
        // the name travels hex coded in the served image: 张三 in the first style
        assertTrue(designImage().endsWith("/render/1/e5bca0e4b889.png"));
        assertEquals("【艺术签】", ((TextView) row(1).findViewById(R.id.tv_name)).getText().toString());

        ViewPager backgrounds = row(1).findViewById(R.id.vp_background);
        // The seeded answer has four backgrounds; each arrow steps the pager by one page.
        assertEquals(4, backgrounds.getAdapter().getCount());
        row(1).findViewById(R.id.iv_right).performClick();
        assertEquals(1, backgrounds.getCurrentItem());
        row(1).findViewById(R.id.iv_left).performClick();
        assertEquals(0, backgrounds.getCurrentItem());

        // load more: the user shows follow the styles, two a row
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refreshLayout);
        // Load more fetches the next page; the wait ends at the list's change notice.
        waitForChange(() -> refresh.autoLoadMore());
        // Two fixed rows, five style rows, then four rows of user shows; at two shows a row that
        // is seven or eight shows.
        assertEquals(2 + 5 + 4, list.getAdapter().getItemCount());
        assertEquals("陈明--艺术签",
                ((TextView) row(7).findViewById(R.id.tv_sign_user_name_style)).getText().toString());
        // Position 7 is the first show row; tapping its image opens the preview in check-only mode
        // for that show's id.
        row(7).findViewById(R.id.iv_sign).performClick();
        Intent preview = nextStarted();
        assertEquals(SignProductPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("INTENT_ONLY_CHECK", false));
        assertEquals(1, preview.getIntExtra("INTENT_EXPERT_SIGN_ID", 0));

        // then picking a style designs the name in it
        idle(2000);
        // Position 3 is the second style (name row 0, design row 1, first style 2), so the image
        // path moves from /render/1/ to /render/2/.
        waitForChange(() -> row(3).findViewById(R.id.v_root).performClick());
        assertEquals("【商务签】", ((TextView) row(1).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(designImage().endsWith("/render/2/e5bca0e4b889.png"));
        row(1).findViewById(R.id.iv_qzone).performClick();
        // The share button hands the current design image to ArtSignPreviewActivity, so its path
        // carries the second style too.
        Intent share = nextStarted();
        assertEquals(ArtSignPreviewActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("font_path").endsWith("/render/2/e5bca0e4b889.png"));
    }

    @Test
    public void anotherAnswerRedrawsTheDesignRowAndOneWithoutAnImageLeavesItOut() {
        openTab();
        waitForDesign();
        // Fetches the same answers the fragment received, straight through the API, so setData can
        // be fed altered copies.
        OnlineSignResponse.ResultEntity styles = Backend.body(RetrofitFactory.createService(FreeSignApi.class)
                .getOnlineSignList(RequestParams.buildSignParams(app, 1))).getResult();
        String image = Backend.body(RetrofitFactory.createService(FreeSignApi.class)
                .getOnlineSignImage(RequestParams.buildSignListParams(app, 1, "张三"))).getResult().getImage();
        OnlineSignAdapterV2 adapter = (OnlineSignAdapterV2) list.getAdapter();

        // an answer with two of the four backgrounds: the design row pages over those two
        adapter.setData(styles.getSign(), image, styles.getSign_list(), styles.getBackground_list().subList(0, 2));
        // The pager follows the background list it is given, so two backgrounds give two pages.
        assertEquals(2, ((ViewPager) row(1).findViewById(R.id.vp_background)).getAdapter().getCount());

        // an answer without an image: the first style follows the name row
        adapter.setData(styles.getSign(), null, styles.getSign_list(), styles.getBackground_list());
        // With a null image the design row is left out, so position 1 now holds the first style
        // row, whose label is read.
        assertEquals("艺术签----飘逸大气", ((TextView) row(1).findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedAndTapsCoolDownForTwoSeconds() {
        openTab();
        waitForDesign();

        row(0).findViewById(R.id.ib_go).performClick();
        // An empty name is refused with a toast and no design.
        assertEquals(app.getString(R.string.input_chinese_name_three), ShadowToast.getTextOfLatestToast());
        typeName("张三");
        row(0).findViewById(R.id.ib_go).performClick();
        // The second tap falls inside the two-second window, so it is refused as too fast even
        // with a name typed.
        assertEquals("设计的太快了，休息下", ShadowToast.getTextOfLatestToast());

        // Once two seconds of looper time pass, the same tap designs the name in the first style.
        idle(2000);
        waitForChange(() -> row(0).findViewById(R.id.ib_go).performClick());
        assertTrue(designImage().endsWith("/render/1/e5bca0e4b889.png"));
    }

    @Test
    public void savesTheDesignImageOnceStorageIsGranted() {
        openTab();
        waitForDesign();

        // Save asks for storage before writing anything.
        row(1).findViewById(R.id.iv_save).performClick();
        assertEquals(java.util.Arrays.asList(STORAGE),
                java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        answerPermissions(true);

        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The image is written as one PNG in the app's files directory.
        File[] saved = app.getFilesDir().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void storageDenialToastsAndNeverAskAgainOffersTheSettings() {
        openTab();
        waitForDesign();

        // denied, may ask again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        row(1).findViewById(R.id.iv_save).performClick();
        answerPermissions(false);
        assertEquals(app.getString(R.string.grant_permission_detail), ShadowToast.getTextOfLatestToast());

        // denied for good: the settings dialog
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        row(1).findViewById(R.id.iv_save).performClick();
        // No dialog yet: it follows the denial, not the tap.
        assertNull(ShadowDialog.getLatestDialog());
        answerPermissions(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        // The positive button opens the app details screen in system settings.
        Intent settings = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        // Neither denial wrote an image.
        assertEquals(0, app.getFilesDir().listFiles((dir, name) -> name.endsWith(".png")).length);
    }

    @Test
    public void bannerAdIsAskedForWhenTheConfigSaysSoAndNoAdLeavesThePageWorking() {
        // With the ad flag on, opening the tab asks for phone state before the banner is loaded.
        SpUtils.put(app, "is_advertisement", "true");
        OnlineSignFragment fragment = openTab();
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        answerPermissions(true);

        View adView = fragment.getView().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The banner view is added as the ad container's first child.
        assertTrue(((android.view.ViewGroup) adView).getChildAt(0) instanceof UnifiedBannerView);
        // The list still loads while the banner is shown.
        waitForDesign();
    }

    @Test
    public void bannerAdPermissionDeniedHidesTheAdAndOtherConfigAsksNothing() {
        SpUtils.put(app, "is_advertisement", "true");
        OnlineSignFragment fragment = openTab();
        // answerPermissions answers main's last request, which here is the phone-state one openTab
        // issued.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerPermissions(false);
        // Denied, the ad container is hidden and the toast asks the user to grant.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.adView).getVisibility());
        assertEquals(app.getString(R.string.grant_permission_detail), ShadowToast.getTextOfLatestToast());
        waitForDesign();

        SpUtils.put(app, "is_advertisement", "false");
        openTab();
        // With the flag off, the new activity records no permission request at all.
        assertNull(shadowOf(main).getLastRequestedPermission());
        waitForDesign();
    }

    @Test
    public void rateUsPromptOpensTheMarketOnceThenDesignGoesOn() {
        // The comment flag makes the first go tap show the rate-us dialog instead of designing.
        SpUtils.put(app, "is_comment", "true");
        registerMarket();
        openTab();
        waitForDesign();
        typeName("张三");

        row(0).findViewById(R.id.ib_go).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the market intent registered above and stores commented as
        // true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        Intent market = nextStarted();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.xiaomi.market", market.getComponent().getPackageName());
        assertTrue(SpUtils.getBoolean(app, "commented"));

        // With commented set, the next tap designs at once and no new dialog shows, so the latest
        // dialog is still the first.
        waitForChange(() -> row(0).findViewById(R.id.ib_go).performClick());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(designImage().endsWith("/render/1/e5bca0e4b889.png"));
    }

    @Test
    public void declinedRatingAsksAgainAndTheConfigCanTurnItOff() {
        SpUtils.put(app, "is_comment", "true");
        registerMarket();
        openTab();
        waitForDesign();
        typeName("张三");

        row(0).findViewById(R.id.ib_go).performClick();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button opens nothing and leaves commented false, so the next tap brings a
        // new dialog.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertNull(nextStarted());
        assertFalse(SpUtils.getBoolean(app, "commented"));
        row(0).findViewById(R.id.ib_go).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the server's config turns the prompt off: design at once
        SpUtils.put(app, "is_comment", "false");
        Object prompt = ShadowDialog.getLatestDialog();
        waitForChange(() -> row(0).findViewById(R.id.ib_go).performClick());
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertNotNull(designImage());
    }
}
