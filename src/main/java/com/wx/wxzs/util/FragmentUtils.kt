/*
 * Wraps the common fragment transactions used to switch pages. Each one is built and committed
 * straight away with commit(), so it runs later on the main thread and must be issued before the
 * host activity saves its state.
 */
package com.wx.wxzs.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment 添加/显示/隐藏/移除. Each call is one committed transaction; all but addFragment use the
 * fragment's own parentFragmentManager, so that fragment must already be added.
 */
object FragmentUtils {

    /** Adds [fragment] to [containerId]; an added fragment is shown. */
    @JvmStatic
    fun addFragment(fm: FragmentManager, fragment: Fragment, containerId: Int) {
        fm.beginTransaction().add(containerId, fragment).commit()
    }

    /** Hides [hide] and adds [add] to [containerId] in one transaction. */
    @JvmStatic
    fun hideAddFragment(hide: Fragment, add: Fragment, containerId: Int) {
        hide.parentFragmentManager.beginTransaction().hide(hide).add(containerId, add).commit()
    }

    /** Hides [hide] and shows [show] in one transaction. */
    @JvmStatic
    fun hideShowFragment(hide: Fragment, show: Fragment) {
        hide.parentFragmentManager.beginTransaction().hide(hide).show(show).commit()
    }

    @JvmStatic
    fun showFragment(fragment: Fragment) {
        // Showing a fragment that is not hidden changes nothing.
        fragment.parentFragmentManager.beginTransaction().show(fragment).commit()
    }

    @JvmStatic
    fun removeFragment(fragment: Fragment) {
        // Unlike hide, remove takes the fragment out of its manager, so showing it again needs a
        // new add.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commit()
    }
}
