/*
 * Main screen pairing a ViewPager of sign fragments with a bottom navigation bar. onStateReset
 * reads the stored "is_market" flag, and that flag selects both the layout and whether a market
 * page joins the pager, so it must be set before getLayoutId and the adapter read it. Taps on the
 * navigation bar move the pager, and swipes in the pager update the navigation selection.
 */
package com.pelrorio.ui.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.braroro.fonttypefacedemo.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelrorio.ui.fragment.CustomSignFragment
import com.pelrorio.ui.fragment.ExpertSignFragment
import com.pelrorio.ui.fragment.MarketGridFragment
import com.pelrorio.ui.fragment.MySignFragment
import com.pelrorio.ui.fragment.OnlineSignFragment
import com.pelrorio.util.SpUtils

class MainActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    var marketMode = false

    override fun initViews() {
        super.initViews()
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(PageListener())
    }

    override fun onStateReset() {
        doubleBackToExit = true
        // Any stored value other than the exact string "true", including null, leaves market mode
        // off.
        marketMode = "true" == SpUtils.getString(context, "is_market")
    }

    override fun getLayoutId(): Int {
        return if (marketMode) R.layout.activity_main_market else R.layout.activity_main
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The menu item's order is used directly as the page index, so menu orders must match
        // adapter positions.
        findViewById<ViewPager>(R.id.viewPager).currentItem = item.order
        return true
    }

    override fun loadData() {
        super.loadData()
        findViewById<ViewPager>(R.id.viewPager).let {
            it.adapter = SignPagerAdapter(supportFragmentManager)
            findViewById<BottomNavigationView>(R.id.navigation)
                .setOnNavigationItemSelectedListener(this)
            // Position 2 is CustomSignFragment in both modes, because the market page is inserted
            // after it.
            it.currentItem = 2
        }
    }

    /**
     * The non-null assertion throws if a null manager is passed.
     */
    inner class SignPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

        private val fragments: MutableList<Fragment> = mutableListOf()

        init {
            fragments.add(OnlineSignFragment())
            fragments.add(ExpertSignFragment())
            fragments.add(CustomSignFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("WithIntroduction", true)
                }
            })
            // With the market flag set, the market page takes index 3 and MySignFragment moves to
            // 4, giving five pages instead of four.
            if (marketMode) {
                fragments.add(MarketGridFragment())
            }
            fragments.add(MySignFragment())
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    inner class PageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Selects the menu item at the same index as the page, so the menu needs at least as
            // many items as there are pages.
            findViewById<BottomNavigationView>(R.id.navigation)
                .setSelectedItemId(findViewById<BottomNavigationView>(R.id.navigation)
                    .menu.getItem(position).itemId)
        }
    }

}
