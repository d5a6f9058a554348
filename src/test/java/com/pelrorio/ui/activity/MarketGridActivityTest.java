/*
 * Opens MarketGridActivity as the copybook card on a sign does, with type copybook and sign id 7.
 * It checks that the grid lists exactly one copybook and that tapping it hands goods id 2 and the
 * same sign id to MarketGoodsActivity while the grid finishes.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;
import testing.Market;

@RunWith(RobolectricTestRunner.class)
public class MarketGridActivityTest {

    @Before
    public void setUp() {
        // The returned server is not kept, since this test reads nothing back from it.
        Backend.start();
    }

    @Test
    public void copybookCardListsCopybooksAndOpensTheGoodsForTheSign() {
        // as ExpertSignAdapterV2's tv_copybook builds it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MarketGridActivity.class);
        intent.putExtra("IntentType", "copybook");
        intent.putExtra("IntentUserSignId", 7);
        MarketGridActivity grid = Robolectric.buildActivity(MarketGridActivity.class, intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.empty_recycler_view);
        // The list fills asynchronously; the test waits for content, then measures and lays out by
        // hand so getChildAt(0) has a view.
        Market.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("签名练习字帖", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Market.click(list.getChildAt(0).findViewById(R.id.vg_root));

        Intent goods = shadowOf(grid).getNextStartedActivity();
        assertEquals(MarketGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("IntentGoodsId", 0));
        assertEquals(7, goods.getIntExtra("IntentUserSignId", 0));
        // The grid finishes itself after starting the goods screen, so Back does not return to it.
        assertTrue(grid.isFinishing());
    }
}
