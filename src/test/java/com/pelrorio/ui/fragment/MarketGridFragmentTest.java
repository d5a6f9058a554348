/*
 * Tests the market tab of the main screen, which lists packages before single goods from the test
 * backend and opens a package's screen on tap. setUp starts the backend and stores the is_market
 * preference as "true" before each test builds its main activity. Waits and clicks go through the
 * shared Market helpers. The second test checks that an empty next page stops loading more.
 */
package com.pelrorio.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelrorio.ui.activity.MainActivity;
import com.pelrorio.ui.activity.MarketPackageActivity;
import com.pelrorio.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Backend;
import testing.MainPages;
import testing.Market;

@RunWith(RobolectricTestRunner.class)
public class MarketGridFragmentTest {

    @Before
    public void setUp() {
        Backend.start();
        SpUtils.put(RuntimeEnvironment.getApplication(), "is_market", "true");
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling, then laying out a 480 by 800 box, gives the position a view holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void marketTabListsPackagesThenGoodsAndOpensAPackage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketGridFragment tab = MainPages.show(main, MarketGridFragment.class);
        RecyclerView list = tab.emptyRecyclerView;
        // Four items are what the backend serves on the first page.
        Market.waitFor(() -> list.getAdapter().getItemCount() == 4);

        View first = row(list, 0);
        assertEquals("签名全家福套餐", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The package row shows a sub price, and the single good row hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_sub_price).getVisibility());
        assertEquals("个性签名印章", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_sub_price).getVisibility());

        Market.click(row(list, 0).findViewById(R.id.vg_root));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketPackageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("IntentPackageId", 0));
        // The package screen opens on top and the main activity stays.
        assertFalse(main.isFinishing());
    }

    @Test
    public void anEmptyPageEndsLoadingMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketGridFragment tab = MainPages.show(main, MarketGridFragment.class);
        Market.waitFor(() -> tab.emptyRecyclerView.getAdapter().getItemCount() == 4);

        ((SmartRefreshLayout) tab.mRefreshLayout).autoLoadMore();
        TextView footer = tab.mRefreshLayout.getLayout().findViewById(R.id.srl_classics_title);
        Market.waitFor(() -> main.getString(R.string.srl_footer_nothing).equals(footer.getText().toString()));
        assertEquals(4, tab.emptyRecyclerView.getAdapter().getItemCount());
    }
}
