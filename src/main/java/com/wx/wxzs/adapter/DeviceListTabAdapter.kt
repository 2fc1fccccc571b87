/*
 * Supplies the pages of a ViewPager2 device list, one fragment per tabList entry. Position 0 gives
 * AllDeviceFragment, position 1 gives ExpireSoonDeviceFragment, and any further position gives a
 * plain Fragment.
 */
package com.wx.wxzs.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.wx.wxzs.ui.fragment.AllDeviceFragment
import com.wx.wxzs.ui.fragment.ExpireSoonDeviceFragment

class DeviceListTabAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabList: MutableList<String>,
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> {
                AllDeviceFragment()
            }
            1 -> {
                ExpireSoonDeviceFragment()
            }
            else -> {
                Fragment()
            }
        }
        // Each page gets its tabList string under the key "tab"; for tabList ["All", "Soon"],
        // position 1 builds ExpireSoonDeviceFragment with tab "Soon".
        val bundle = Bundle()
        bundle.putString("tab", tabList[position])
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount(): Int {
        return tabList.size
    }

}
