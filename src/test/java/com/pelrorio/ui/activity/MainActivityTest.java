/*
 * Robolectric tests of MainActivity's pager and bottom navigation. By default there are four pages
 * and the pager opens on index 2. Selecting a tab moves the pager, and moving the pager selects
 * the matching tab. With "is_market" stored as "true" before creation there is a fifth page. The
 * first back press keeps the activity, while a second finishes it.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.braroro.fonttypefacedemo.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelrorio.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void opensOnCustomSignAndKeepsTabAndPageInStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        // Selecting through the navigation view moves the pager at once; the opposite direction
        // needs the looper idled first.
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(3);
        // The pager's page change reaches the navigation only after the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(navigation.getMenu().getItem(3).getItemId(), navigation.getSelectedItemId());
    }

    @Test
    public void marketModeAddsTheMarketPage() {
        // Stored before the activity is built, because the page count is read from a freshly
        // created activity.
        SpUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), "is_market", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // One press alone must leave the activity running; only the second, right after it,
        // finishes it.
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
