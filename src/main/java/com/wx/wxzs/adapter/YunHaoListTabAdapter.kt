/*
 * Supplies the pages of a ViewPager2 number list, one fragment per tabList entry. Positions 0, 1
 * and 2 map to AllCNumberFragment, ExpireSoonCNumberFragment and SMSRecordFragment; a fourth entry
 * would get a plain Fragment.
 */
package com.wx.wxzs.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.wx.wxzs.ui.fragment.AllCNumberFragment
import com.wx.wxzs.ui.fragment.ExpireSoonCNumberFragment
import com.wx.wxzs.ui.fragment.SMSRecordFragment

class YunHaoListTabAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabList: MutableList<String>,
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> {
                AllCNumberFragment()
            }
            1 -> {
                ExpireSoonCNumberFragment()
            }
            2 -> {
                SMSRecordFragment()
            }
            else -> {
                Fragment()
            }
        }
        // Every page, including the fallback one, gets its tabList string under "tab"; for
        // example, position 2 of a three-entry list builds SMSRecordFragment with the third
        // string.
        val bundle = Bundle()
        bundle.putString("tab", tabList[position])
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount(): Int {
        return tabList.size
    }

}
