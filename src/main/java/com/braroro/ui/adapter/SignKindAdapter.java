/*
 * Supplies the two pages of a signature ViewPager. Position 0 is a free-signature fragment built
 * from the current name and the click listener; position 1 is an expert-signature fragment built
 * from the name alone. getPageTitle labels each page with a fixed Chinese title.
 */
package com.braroro.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.braroro.ui.fragment.BaseFragment;
import com.braroro.ui.fragment.ExpertSignFragment;
import com.braroro.ui.fragment.FreeSignFragment;

/**
 * Description：签名的ViewPager.Adapter
 */
public class SignKindAdapter extends FragmentPagerAdapter {

    /**
     * Pages 0 and 1 are the only positions getItem and getPageTitle handle, so this must stay
     * equal to the number of cases.
     */
    private final int Fragment_Count = 2;

    private final int Fragment_Free_Sign = 0;
    private final int Fragment_Expert_Sign = 1;

    private String mName;
    private FreeSignAdapter.OnItemClickListener mFreeSignListener;

    public SignKindAdapter(FragmentManager fm, String name, FreeSignAdapter.OnItemClickListener mFreeSignListener) {
        super(fm);
        mName = name;
        this.mFreeSignListener = mFreeSignListener;
    }

    /**
     * Only fragments created after this call get the new name; FragmentPagerAdapter calls getItem
     * only for pages it does not already hold.
     */
    public void setName(String name) {
        this.mName = name;
    }


    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than the two handled below.
        BaseFragment fragment = null;
        switch (position) {
            case Fragment_Free_Sign:
                fragment = FreeSignFragment.getInstance(mName, mFreeSignListener);
                break;
            case Fragment_Expert_Sign:
                fragment = ExpertSignFragment.getInstance(mName);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return Fragment_Count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a case get an empty title.
        String title = "";
        switch (position) {
            case Fragment_Free_Sign:
                title = "免费签名";
                break;
            case Fragment_Expert_Sign:
                title = "专家签名";
                break;
        }
        return title;
    }
}
