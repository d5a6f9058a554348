/*
 * Drives the phone-number login screen under Robolectric against a backend that Backend.start
 * brings up fresh for each test. The tests type into the phone and code fields and click views by
 * id. The first test checks that a malformed number is refused locally. It then checks that a
 * valid number disables the code button until the sent toast arrives, and that submitting with no
 * code is refused. The second test follows the keyboard path from phone to code to a finished
 * login, then checks that quick login hands off to the accredit screen.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserLogInActivityTest {
    /**
     * Queried directly to read back the code it issued for a phone.
     */
    private BackendServer server;
    private UserLogInActivity login;
    /**
     * Both fields are looked up after setup() has run onCreate, so the views already exist.
     */
    private EditText phone;
    private EditText code;

    @Before
    public void setUp() {
        server = Backend.start();
        login = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        phone = login.findViewById(R.id.et_user_phone);
        code = login.findViewById(R.id.et_auth_code);
    }

    /**
     * Runs the main looper after the click, so toasts and enable changes that the click posted are
     * visible to the next assertion.
     */
    private void click(int id) {
        login.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void phoneAndCodeAreChecked() {
        // Ten digits, one fewer than the numbers accepted below.
        phone.setText("2380000032");
        click(R.id.get_auth_code);
        assertEquals(login.getString(R.string.tip_invalid_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.get_auth_code).isEnabled());
        // No code exists for this number, so the check happened before any request was sent.
        assertNull(server.getVerifyCode("2380000032"));

        phone.setText("13800000321");
        click(R.id.get_auth_code);
        // The button stays disabled from the valid request until the sent toast has shown.
        assertFalse(login.findViewById(R.id.get_auth_code).isEnabled());
        Backend.waitFor(() -> login.getString(R.string.tip_verify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.get_auth_code).isEnabled());

        // Submitting while the code field is still empty gives the input-code tip.
        click(R.id.bt_register);
        assertEquals(login.getString(R.string.tip_input_verify_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardActionsLogInAndQuickLoginReplacesThePage() {
        phone.setText("13800000322");
        // The next action on the phone field moves focus to the code field.
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(code.hasFocus());
        click(R.id.get_auth_code);
        // The code is read back from the server, so the login below uses exactly what was issued.
        Backend.waitFor(() -> server.getVerifyCode("13800000322") != null);
        code.setText(server.getVerifyCode("13800000322"));
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Backend.waitFor(login::isFinishing);
        assertEquals("13800000322", SessionUtils.getPhone(login));

        // A fresh login screen is built because the first one is already finishing.
        UserLogInActivity other = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        other.findViewById(R.id.tv_quick_login).performClick();
        ShadowLooper.idleMainLooper();
        // Quick login both starts the accredit screen and finishes itself, so it replaces the
        // login page instead of stacking above it.
        assertEquals(AccreditLoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}
