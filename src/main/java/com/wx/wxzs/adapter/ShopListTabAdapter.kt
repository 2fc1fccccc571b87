/*
 * Supplies the pages of a ViewPager2 shop list, one fragment per tabList entry. Positions 0, 1 and
 * 2 map to AllShopFragment, CurrentOpenShopFragment and CommonUsedShopFragment, and any later
 * position gets a plain Fragment.
 */
package com.wx.wxzs.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.wx.wxzs.ui.fragment.AllShopFragment
import com.wx.wxzs.ui.fragment.CommonUsedShopFragment
import com.wx.wxzs.ui.fragment.CurrentOpenShopFragment

class ShopListTabAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabList: MutableList<String>,
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> {
                AllShopFragment()
            }
            1 -> {
                CurrentOpenShopFragment()
            }
            2 -> {
                CommonUsedShopFragment()
            }
            else -> {
                Fragment()
            }
        }
        // The tab string travels in the arguments Bundle, so the fragment still has it when it is
        // recreated from saved state.
        val bundle = Bundle()
        bundle.putString("tab", tabList[position])
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Counting from tabList keeps createFragment's tabList[position] lookup in range.
     */
    override fun getItemCount(): Int {
        return tabList.size
    }

}
