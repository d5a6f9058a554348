/*
 * Tests the expert sign tab. Its list shows the user's own signs, then four expert styles, then a
 * page of other users' finished signs, and load more appends the next page. showCount asks the
 * backend directly, through the app's own Retrofit service, how many shows exist, so the test can
 * predict the counts after paging. The local waitFor moves the main looper clock while waiting,
 * which the refresh layout needs before it starts loading.
 */
package com.pelrorio.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelrorio.model.RecommendSignListV2Response;
import com.pelrorio.ui.activity.ExpertSignDetailActivity;
import com.pelrorio.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.SignApi;
import backend.BackendServer;
import testing.Backend;
import testing.MainPages;
import testing.PhoneSession;
import testing.UserSigns;

@RunWith(RobolectricTestRunner.class)
public class ExpertSignFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static int showCount() {
        // Uses the app's common request parameters with page 0 and count 1000, so the size read is
        // the total number of shows rather than one page's worth.
        Map<String, Object> params = RequestParams.common(RuntimeEnvironment.getApplication());
        params.put("page", 0);
        params.put("count", 1000);
        RecommendSignListV2Response response = Backend.body(RetrofitFactory.createService(SignApi.class)
                .getRecommendSignV2(params));
        return response.getResult().getUser_sign().size();
    }

    private static View row(RecyclerView list, int position) {
        // The 20000 pixel tall box lays out positions far down the list without scrolling first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits with the clock moving, so the refresh layout's animations end and start the loads. */
    private static void waitFor(BooleanSupplier condition) {
        Backend.waitFor(() -> {
            // Each poll moves the clock 100 ms before checking.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void tabListsOwnSignsStylesAndShowsAndLoadMoreAppendsShows() {
        // another user's finished signs, shown to all
        PhoneSession.login(server, "13800000001");
        // Orders are added until more than ten shows exist, so the first page is full and load
        // more has something to append.
        while (showCount() <= 10) {
            UserSigns.order(server, 2, "李四", "1", true);
        }
        // Switching to a second phone makes the earlier orders another user's.
        PhoneSession.login(server, "13800000002");
        UserSigns.order(server, 1, "张三", "2", true);
        // The total after this user's own order bounds the count after one more page.
        int shows = showCount();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpertSignFragment tab = MainPages.show(main, ExpertSignFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.empty_recycler_view);
        // one own sign, the four expert styles, the first ten user shows
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 4 + 10);
        assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.tv_sign_name)).getText().toString());
        assertEquals("艺术签", ((TextView) row(list, 1).findViewById(R.id.tv_expert_sign_name)).getText().toString());

        ((SmartRefreshLayout) tab.mRefreshLayout).autoLoadMore();
        // One load more brings the shows to twenty, or to all of them if there are fewer.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 4 + Math.min(shows, 20));
        // The styles keep their positions after shows are appended.
        assertEquals("商务签", ((TextView) row(list, 2).findViewById(R.id.tv_expert_sign_name)).getText().toString());

        // Tapping the first style starts its detail screen with the style id and both prices from
        // the backend.
        row(list, 1).findViewById(R.id.item_sign_container).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpertSignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("INTENT_EXPERT_SIGN_ID", 0));
        assertEquals(19900, detail.getIntExtra("design_price", 0));
        assertEquals(5000, detail.getIntExtra("video_price", 0));
    }
}
