/*
 * Checks that an explicit intent resolves to CouponActivity, that after setup its layout root is
 * an empty FrameLayout, and that the activity stays open.
 */
package com.braroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void opensOnItsEmptyCouponLayout() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CouponActivity.class);
        // A null here means no declared activity matches the intent.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the activity's layout, so zero
        // children means nothing was put inside it.
        FrameLayout root = (FrameLayout) content.getChildAt(0);
        assertEquals(0, root.getChildCount());
        assertFalse(activity.isFinishing());
    }
}
