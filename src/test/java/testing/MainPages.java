package testing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowLooper;

/** MainActivity's pages: turns the pager to the page of a fragment class and returns that fragment. */
public final class MainPages {
    private MainPages() {
    }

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
}
