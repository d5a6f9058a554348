/*
 * Follows the account screen from the "me" tab of MainActivity. Tapping the name opens
 * UserInfoActivity, which shows the logged-in phone; its logout clears the session, shows a toast
 * and finishes. After MainActivity is resumed, the name field must show the not-logged-in tip.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.fragment.MySignFragment;
import com.pelrorio.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.MainPages;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Backend handle used to log the test phone in.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void showsThePhoneAndLogOutEndsTheSession() {
        // The login comes before MainActivity is built, so the "me" tab starts in the logged-in
        // state and tapping the name opens the account screen.
        PhoneSession.login(server, "13800000330");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MySignFragment me = MainPages.show(main, MySignFragment.class);
        TextView name = me.getView().findViewById(R.id.tv_name);
        name.performClick();
        // Lets the click's posted work run so the started intent is recorded.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The phone shown is the one used to log in.
        assertEquals("13800000330", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        info.findViewById(R.id.btn_user_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(info.isFinishing());
        assertEquals("退出账户", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionUtils.isLoggedIn(info));
        // After logout the stored phone reads as an empty string, not the old number.
        assertEquals("", SessionUtils.getPhone(info));

        // Pausing and resuming MainActivity makes the "me" tab show the logged-out state.
        controller.pause().resume();
        assertEquals(main.getString(R.string.user_not_login_tip), name.getText().toString());
    }
}
