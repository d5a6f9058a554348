/*
 * Drives MainActivity's ViewPager and its online sign page under Robolectric, where posted work
 * runs only when the test idles the main looper. show finds a page by scanning the adapter's items
 * for an instance of the class. designOnline uses show and row, then waits for the list's adapter
 * to report a change after the design tap. Every wait moves the main looper's clock in 50 ms steps
 * inside Backend.waitFor, so that animations and delayed loads come due.
 */
package testing;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.activity.MainActivity;
import com.pelrorio.ui.fragment.OnlineSignFragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * MainActivity's pages: turns the pager to the page of a fragment class and returns that fragment;
 * designs a name on the online sign page as a user does.
 */
public final class MainPages {
    private MainPages() {
    }

    /**
     * Turns to the first adapter position whose item is an instance of page and idles the looper
     * so the page change runs. adapter.getItem is called again for the value returned.
     * AssertionError is thrown when no position matches.
     */
    public static <T extends Fragment> T show(MainActivity main, Class<T> page) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (page.isInstance(adapter.getItem(i))) {
                pager.setCurrentItem(i);
                ShadowLooper.idleMainLooper();
                return page.cast(adapter.getItem(i));
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " page");
    }

    /**
     * Types the name on the online sign page and taps design; returns the page's list once the
     * design shows (the name row, then the design row with its buttons, then the styles).
     */
    public static RecyclerView designOnline(MainActivity main, String name) {
        RecyclerView list = show(main, OnlineSignFragment.class).getView().findViewById(R.id.empty_recycler_view);
        // The list counts as loaded once its adapter reports 7 or more items.
        waitFor(() -> list.getAdapter().getItemCount() >= 7);
        ((EditText) row(list, 0).findViewById(R.id.et_name)).setText(name);
        // A one-element array, because the anonymous observer can only write to an effectively
        // final variable. The observer is registered before the tap, so the change that the tap
        // causes is not missed.
        boolean[] changed = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is overridden, so item-range notifications such as
                // notifyItemInserted leave the flag false.
                changed[0] = true;
            }
        });
        row(list, 0).findViewById(R.id.ib_go).performClick();
        waitFor(() -> changed[0]);
        // the page scrolls back to the design row a second after the design shows
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return list;
    }

    /** The list's row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolls first, because findViewHolderForAdapterPosition only finds rows that are laid
        // out; the 50 ms idle lets that layout run.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // A row that is still not laid out gives a null holder, and this line then throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits with the clock moving, so the page's animations end and its loads start. */
    private static void waitFor(BooleanSupplier condition) {
        // Each poll advances the looper before testing, so the condition sees the work that just
        // came due.
        Backend.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
